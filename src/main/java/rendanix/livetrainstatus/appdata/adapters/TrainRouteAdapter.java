/*
 * Renders a train's timetable as RecyclerView rows from row_train_timetable, one per Route stop in
 * list order. On bind each row gets the station as "name (code)" plus the scheduled arrival,
 * departure, halt, distance and day text. Each row also gets a round timeline marker.
 */
package rendanix.livetrainstatus.appdata.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;

import java.util.ArrayList;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.models.Route;

public class TrainRouteAdapter extends RecyclerView.Adapter<TrainRouteAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Held by reference; the row count and order follow this list.
     */
    private ArrayList<Route> routeList;


    public TrainRouteAdapter(Context mContext, ArrayList<Route> routeList) {
        this.mContext = mContext;
        this.routeList = routeList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_train_timetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Route route = routeList.get(position);

        // A station named Central with code CST shows as "Central (CST)"; the station object must
        // be non-null.
        holder.tvStationName.setText(route.getStation().getName()+" ("+route.getStation().getCode()+")");

        holder.tvArrival.setText(route.getScharr());
        holder.tvDeparture.setText(route.getSchdep());
        holder.tvHalt.setText(route.getHalt());
        holder.tvDistance.setText(route.getDistance());
        holder.tvDay.setText(route.getDay());

        // The same type and alignment are applied on every bind, whatever the position, so the
        // first and last stops are drawn like the rest.
        holder.timeLineView.setTimelineType(1);
        holder.timeLineView.setTimelineAlignment(0);
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStationName, tvArrival, tvDeparture, tvHalt, tvDistance, tvDay;

        RoundTimelineView timeLineView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvStationName = itemView.findViewById(R.id.tvStationName);
            tvArrival = itemView.findViewById(R.id.tvArrival);
            tvDeparture = itemView.findViewById(R.id.tvDeparture);
            tvHalt = itemView.findViewById(R.id.tvHalt);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvDay = itemView.findViewById(R.id.tvDay);
            // Looked up once when the row is created, not on each bind.
            timeLineView = itemView.findViewById(R.id.timeLineView);
        }
    }
}

/*
 * Lists cancelled or rescheduled trains in RecyclerView rows inflated from row_cancelled_train.
 * Which fields a row shows depends on the static Constant.fromPosition. It is read on every bind
 * rather than passed in, so it must be set before the list is shown and stay the same while the
 * list is displayed. Value 2 fills source, destination and start time. Value 3 swaps the
 * start-time block for rescheduled date and delay, and takes its stations from the from/to station
 * fields instead.
 */
package rendanix.livetrainstatus.appdata.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.models.TrainList;

public class TrainCanceledAdapter extends RecyclerView.Adapter<TrainCanceledAdapter.ViewHolder> {

    private ArrayList<TrainList> trainListData;
    private Context mContext;

    public TrainCanceledAdapter(Context mContext, ArrayList<TrainList> trainListData) {
        this.mContext = mContext;
        this.trainListData = trainListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_cancelled_train, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TrainList trainList = trainListData.get(position);

        // Number and name are joined as "number [name]"; e.g. 12345 and "City Express" give "12345
        // [City Express]".
        holder.trainNumber.setText(trainList.getNumber()+" ["+trainList.getName()+"]");

        // Any value other than 2 or 3 sets only the train number line.
        switch (Constant.fromPosition){
            case 2:
                // Station text is "name (code)"; in this mode the source and dest objects must be
                // non-null, since their getters are called on them directly.
                holder.tvSource.setText(trainList.getSource().getName()+" ("+trainList.getSource().getCode()+")");
                holder.tvDestination.setText(trainList.getDest().getName()+" ("+trainList.getDest().getCode()+")");
                holder.tvStartTime.setText(trainList.getStart_time());
                break;
            case 3:
                // The start-time block is hidden and the two rescheduling blocks are shown, so
                // this row's layout differs from mode 2.
                holder.layStartTime.setVisibility(View.GONE);
                holder.layReschDate.setVisibility(View.VISIBLE);
                holder.layDelay.setVisibility(View.VISIBLE);

                holder.tvSource.setText(trainList.getFrom_station().getName()+" ("+trainList.getFrom_station().getCode()+")");
                holder.tvDestination.setText(trainList.getTo_station().getName()+" ("+trainList.getTo_station().getCode()+")");

                // Date and time are combined as "date (time)"; the delay text is shown as
                // received.
                holder.tvReschDate.setText(trainList.getRescheduled_date()+" ("+trainList.getRescheduled_time()+")");
                holder.tvDelay.setText(trainList.getTime_diff());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return trainListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layStartTime, layReschDate, layDelay;
        TextView trainNumber, tvStartTime, tvDestination, tvSource, tvReschDate, tvDelay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layStartTime = itemView.findViewById(R.id.layStartTime);
            layReschDate = itemView.findViewById(R.id.layReschDate);
            layDelay = itemView.findViewById(R.id.layDelay);
            trainNumber = itemView.findViewById(R.id.trainNumber);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvDestination = itemView.findViewById(R.id.tvDestination);
            tvSource = itemView.findViewById(R.id.tvSource);
            tvReschDate = itemView.findViewById(R.id.tvReschDate);
            tvDelay = itemView.findViewById(R.id.tvDelay);
        }
    }
}

/*
 * Shows the trains running between two stations as RecyclerView rows, each inflated from
 * row_between_station. The adapter reads TrainList items from the list given to its constructor.
 * On bind it writes the name, departure, arrival and travel time into the holder's text views,
 * then paints a green oval behind each weekday the train runs. ViewHolder looks up every view once
 * when a row is created, so binding only sets text and backgrounds. The list is kept by reference,
 * so changes to it appear after the caller notifies the adapter.
 */
package rendanix.livetrainstatus.appdata.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.models.TrainList;

public class TrainBetweenAdapter extends RecyclerView.Adapter<TrainBetweenAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Backing list shared with the caller; its size is the row count and each index maps to one
     * row.
     */
    private ArrayList<TrainList> trainListData;

    public TrainBetweenAdapter(Context mContext, ArrayList<TrainList> trainListData) {
        this.mContext = mContext;
        this.trainListData = trainListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view, which RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_between_station, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TrainList trainList = trainListData.get(position);

        // A null entry skips all binding, so the row keeps whatever its views already show.
        if (trainList != null) {

            holder.trainName.setText(trainList.getName());
            holder.srcDepartureTime.setText(trainList.getSrc_departure_time());
            holder.destArrivalTime.setText(trainList.getDest_arrival_time());
            holder.tvTravelTime.setText(trainList.getTravel_time());

            // Days is a list of code/runs pairs; a null or empty list leaves every day view with
            // its layout background.
            if (trainList.getDays() != null && trainList.getDays().size() > 0) {

                for (int i = 0; i < trainList.getDays().size(); i++) {

                    // Only the seven three-letter codes are matched; any other code falls out of
                    // the switch. For example, an entry with code "WED" and runs "Y" turns the
                    // wednesday view green, while runs "N" leaves it untouched; the "Y" check is
                    // case-sensitive.
                    switch (trainList.getDays().get(i).getCode()) {
                        case "MON":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.monday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "TUE":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.tuesday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "WED":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.wednesday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "THU":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.thursday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "FRI":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.friday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "SAT":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.saturday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                        case "SUN":
                            if (trainList.getDays().get(i).getRuns().equals("Y")) {
                                holder.sunday.setBackgroundResource(R.drawable.ovel_green);
                            }
                            break;
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return trainListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position. Binding only turns days green and never clears them, so this keeps one train's
        // green days from showing on another train's row.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row so binding avoids repeated findViewById calls.
         */
        TextView trainName, srcDepartureTime, destArrivalTime, tvTravelTime, monday, tuesday, wednesday, thursday,
                friday, saturday, sunday, a1, a2, a3, e3, cc, fc, sl, s2;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            trainName = itemView.findViewById(R.id.trainName);
            srcDepartureTime = itemView.findViewById(R.id.srcDepartureTime);
            destArrivalTime = itemView.findViewById(R.id.destArrivalTime);
            tvTravelTime = itemView.findViewById(R.id.tvTravelTime);
            monday = itemView.findViewById(R.id.monday);
            tuesday = itemView.findViewById(R.id.tuesday);
            wednesday = itemView.findViewById(R.id.wednesday);
            thursday = itemView.findViewById(R.id.thursday);
            friday = itemView.findViewById(R.id.friday);
            saturday = itemView.findViewById(R.id.saturday);
            sunday = itemView.findViewById(R.id.sunday);
            a1 = itemView.findViewById(R.id.a1);
            a2 = itemView.findViewById(R.id.a2);
            a3 = itemView.findViewById(R.id.a3);
            e3 = itemView.findViewById(R.id.e3);
            cc = itemView.findViewById(R.id.cc);
            fc = itemView.findViewById(R.id.fc);
            sl = itemView.findViewById(R.id.sl);
            s2 = itemView.findViewById(R.id.s2);
        }
    }
}

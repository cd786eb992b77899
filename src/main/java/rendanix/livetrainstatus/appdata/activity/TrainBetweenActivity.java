/*
 * Collects a source station, a destination station and a travel date, then opens
 * TrainResultActivity with the two station codes and the date. Both station fields suggest entries
 * from one list read from the bundled asset array_station.json. The date field opens a date picker
 * that does not allow past days and remembers the last chosen date. Each station field clears
 * itself when tapped over its right-side drawable.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.MainActivity;

public class TrainBetweenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled once in onCreate and shared through one adapter by both station fields.
     */
    List<String> station = new ArrayList<>();
    AutoCompleteTextView src, dst, datepick;
    /**
     * Start at today's date and are replaced by each pick, so the dialog reopens at the last
     * chosen date.
     */
    private int mYear, mMonth, mDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_between);
        Constant.setupToolbar(this, getResources().getString(R.string.search_trains));
        src = findViewById(R.id.src);
        src.setOnTouchListener(new SrcTouchListener());
        dst = findViewById(R.id.dst);
        dst.setOnTouchListener(new DstTouchListener());
        datepick = findViewById(R.id.date);
        datepick.setOnClickListener(this);
        try {
            // The whole asset is read in one call into a buffer sized by available(). If reading
            // or parsing fails, the stack trace is printed and the fields offer no suggestions.
            InputStream is = getAssets().open("array_station.json");

            byte[] buffer = new byte[is.available()];

            is.read(buffer);

            is.close();

            JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));
            for (int i = 0; i < jsonArray.length(); i++) {
                station.add(jsonArray.getString(i));
            }
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, station);
            // Suggestions appear after the first typed character.
            src.setThreshold(1);
            src.setAdapter(adapter);
            dst.setThreshold(1);
            dst.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //get the current date
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //current year
        // Calendar months are zero-based, as the date picker expects.
        mMonth = c.get(Calendar.MONTH); //current month
        mDay = c.get(Calendar.DAY_OF_MONTH); //current day
    }

    public void submitClick(View view) {
        try {
            // Each station entry must contain "-". Only the part after the first "-" is sent, e.g.
            // "New Delhi-NDLS" sends "NDLS". Text after a second "-" is dropped, and text with
            // nothing after the "-" throws in the array access and asks for all fields again.
            if (src.getText().toString().length() > 0 && dst.getText().toString().length() > 0 && src.getText().toString().trim().contains("-") && dst.getText().toString().trim().contains("-") && datepick.getText().toString().trim().length() > 0) {
                Constant.hideKeyBoard(TrainBetweenActivity.this);
                // Sets MainActivity's static flag before opening the results screen.
                MainActivity.fb_select_show = true;
                Intent i = new Intent(this, TrainResultActivity.class);
                String[] source_station = src.getText().toString().split("-");
                String[] destination_station = dst.getText().toString().split("-");
                i.putExtra("src", source_station[1]);
                i.putExtra("dst", destination_station[1]);
                // Sent as the field shows it: day, one-based month and year joined by "-", with no
                // zero padding.
                i.putExtra("date", datepick.getText().toString().trim());
                startActivity(i);
            } else {
                Toast.makeText(this, "Enter all fields", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Enter all fields", Toast.LENGTH_SHORT).show();
        }
    }

    //show dialog when select date is clicked
    @Override
    public void onClick(View v) {
        DatePickerDialog picker = new DatePickerDialog(this, new DateSetListener(), mYear, mMonth, mDay);
        // Subtracting one second keeps today itself selectable while earlier days are disabled.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();

    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // update the dates

            view.setMinDate(System.currentTimeMillis() - 1000);
            mDay = day;
            mMonth = month;
            mYear = year;
            // The picker's month is zero-based, so +1 is needed; picking month 0 shows "1".
            datepick.setText(day + "-" + (month + 1) + "-" + year);

        }
    }

    class SrcTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press counts as a clear tap when its x lies within the right compound
                // drawable's width from the right edge; returning true consumes it so no text edit
                // starts.
                if (event.getX() >= (src.getWidth() - src.getCompoundDrawables()[2].getBounds().width())) {
                    src.getText().clear();
                    return true;
                }
            }
            return false;
        }
    }

    class DstTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Same check as for the source field, applied to the destination field.
                if (event.getX() >= (dst.getWidth() - dst.getCompoundDrawables()[2].getBounds().width())) {
                    dst.getText().clear();
                    return true;
                }
            }
            return false;
        }
    }

}

/*
 * onCreate fills three autocomplete fields, the train field from a database cursor and both
 * station fields from a JSON asset, then sets the picker's start date. The date field opens a
 * picker on click instead of taking typing. submitClick checks the fields and passes cleaned
 * values to the result screen as intent extras. mYear, mMonth and mDay start at today and then
 * hold the last picked date, so reopening the picker lands on it.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.db.DataAdapter;

/**
 * Fare form: a train from the bundled database's suggestions, source and destination stations,
 * a travel date that cannot be in the past, a class and a quota. They go to FareEnquiryResult.
 */
public class FareEnquiryActivity extends AppCompatActivity implements View.OnClickListener {
    AutoCompleteTextView trainName, src, dst, datepick;
    Spinner classCode, quotaCode;
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_enquiry);
        Constant.setupToolbar(this, getResources().getString(R.string.fare_enquiry));
        trainName = findViewById(R.id.trainName);
        src = findViewById(R.id.src);
        dst = findViewById(R.id.dst);
        datepick = findViewById(R.id.date);
        datepick.setOnClickListener(this);
        classCode = findViewById(R.id.classCode);
        quotaCode = findViewById(R.id.quotaCode);
        try {
            // Train suggestions come from column 4 of trains_list, as in TimeTableActivity.
            List<String> trains = new ArrayList<>();
            DataAdapter myDbHelper = new DataAdapter(this);
            myDbHelper.createDatabase();
            myDbHelper.open();
            Cursor cur = myDbHelper.getTrainname();
            if (cur != null) {
                // The do-while reads the current row before its first moveToNext, so the cursor
                // must already sit on its first row when getTrainname returns it.
                do {
                    trains.add(cur.getString(4));
                } while (cur.moveToNext());
                cur.close();
            }
            myDbHelper.close();
            trainName.setThreshold(1);
            trainName.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trains));

            // Station suggestions come from the same asset as in TrainBetweenActivity.
            InputStream is = getAssets().open("array_station.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));
            List<String> station = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                station.add(jsonArray.getString(i));
            }
            // A single adapter serves both station fields, so they offer the same list.
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, station);
            src.setThreshold(1);
            src.setAdapter(adapter);
            dst.setThreshold(1);
            dst.setAdapter(adapter);
        } catch (Exception ex) {
            // A failure here leaves the fields without suggestions; the screen still opens.
            ex.printStackTrace();
        }
        // This comes after the try, so the picker's start date is set even when the suggestions
        // fail to load; the month stays zero-based, as Calendar gives it.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public void submitClick(View view) {
        try {
            // Only the train's digits are sent, and of each station the code after "-".
            String trainNumber = trainName.getText().toString().trim().replaceAll("[^0-9]", "");
            // The train is reduced to its digits, so "Express 12345" sends 12345, and a name with
            // no digit fails the check. A station passes only if it contains "-", and the text
            // between the first and second "-" is sent, so "Abc Road-ABC" sends "ABC".
            if (trainNumber.length() > 0 && src.getText().toString().trim().contains("-") && dst.getText().toString().trim().contains("-") && datepick.getText().toString().trim().length() > 0) {
                Constant.hideKeyBoard(FareEnquiryActivity.this);
                Intent i = new Intent(this, FareEnquiryResult.class);
                i.putExtra("trainNumber", trainNumber);
                i.putExtra("src", src.getText().toString().split("-")[1]);
                i.putExtra("dst", dst.getText().toString().split("-")[1]);
                i.putExtra("date", datepick.getText().toString().trim());
                i.putExtra("class_code", classCode.getSelectedItem().toString());
                i.putExtra("quota_code", quotaCode.getSelectedItem().toString());
                startActivity(i);
            } else {
                Toast.makeText(this, "Enter all fields", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a spinner with no selected item, gets the same toast as an
            // empty field.
            Toast.makeText(this, "Enter all fields", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date field has this listener, so every click here opens the date picker.
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mDay = day;
                mMonth = month;
                mYear = year;
                // Day-month-year, unpadded, with the zero-based month raised by one: 5 March 2030
                // shows as "5-3-2030".
                datepick.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        // The minimum is one second before now, which blocks earlier days while today stays
        // selectable.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
    }
}

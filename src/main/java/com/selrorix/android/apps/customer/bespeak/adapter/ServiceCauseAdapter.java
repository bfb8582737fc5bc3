/*
 * Lists service causes, each a map holding "start" and "end" half-hour slot indexes and an "info"
 * text. Each row shows a time-range title and the info line, and formatTime turns a slot index
 * into a clock time.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

import java.util.List;
import java.util.Map;

public class ServiceCauseAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> causes;

    public ServiceCauseAdapter(Context context, List<Map<String, Object>> causes) {
        this.context = context;
        this.causes = causes;
    }

    @Override
    public int getCount() {
        return causes.size();
    }

    @Override
    public Object getItem(int i) {
        return causes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflated fresh for every row; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.service_cause_item, null, false);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView info = (TextView) convertView.findViewById(R.id.cause);
        TextView jj = (TextView) convertView.findViewById(R.id.jj);
        TextView rate = (TextView) convertView.findViewById(R.id.rate);

        // "start" and "end" must hold Integer values for the casts to work. end + 1 gives the time
        // at which the end slot finishes, so start 18 and end 19 read as 9:00 to 10:00. An end of
        // 47 gives 48, which formatTime turns into an empty string.
        title.setText("服务时间" + formatTime((int) causes.get(i).get("start")) + "至" + formatTime((int) causes.get(i).get("end") + 1));
        // String concatenation turns a missing info value into "null ".
        info.setText(causes.get(i).get("info") + " ");
        return convertView;
    }

    /**
     * Maps slots 0 to 47 to i * 30 minutes: 19 becomes 570 minutes, shown as "9:30", and 1 becomes
     * "0:30". Hours are unpadded and minutes are "00" or "30"; any other input returns "".
     */
    private String formatTime(int data) {
        String des = "";
        for (int i = 0; i < 48; i++) {
            //计算出时间
            int min = i * 30 + 0;
            String str = min / 60 + ":" + (min % 60 == 0 ? "00" : min % 60);
            if (data == i) {
                des = str;
            }

        }
        return des;
    }
}

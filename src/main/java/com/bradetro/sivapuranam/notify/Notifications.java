/*
 * Lists stored notifications. onCreate sets up a RecyclerView over notificationItems, then data()
 * copies every non-old row from DBHelper.getMsg into that list, or shows the empty message when
 * there are none. Back returns to Home and finishes the task's activities.
 */
package com.bradetro.sivapuranam.notify;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradetro.sivapuranam.Home;
import com.bradetro.sivapuranam.R;

import java.util.ArrayList;

public class Notifications extends AppCompatActivity {
    private DBHelper db;
    TextView textView;
    NotificationAdapter adapter;
    private final ArrayList<NotificationItem> notificationItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        db = new DBHelper(this);
        textView = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws item 0 at the bottom, so with getMsg sorted by ascending id, the
        // row with the greatest id is drawn at the top. Together with stackFromEnd, the rows line
        // up from the top of the screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotificationAdapter(this, notificationItems);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.goBack).setOnClickListener(v -> onBackPressed());
        // data() runs after the adapter is attached but before the first layout pass, so the rows
        // appear without a notify call.
        data();
    }

    private void data(){
        Cursor res = db.getMsg();

        // An empty cursor shows the empty text and is closed before returning.
        if (res.getCount() == 0) {
            textView.setVisibility(View.VISIBLE);
            res.close();
            return;
        }
        while (res.moveToNext()) {
            textView.setVisibility(View.GONE);
            NotificationItem item = new NotificationItem();
            // Indexes 0 to 8 follow the select list of getMsg.
            item.setNotification_id(res.getString(0));
            item.setNotification_image(res.getString(1));
            item.setNotification_title(res.getString(2));
            item.setNotification_message(res.getString(3));
            item.setNotification_time(res.getString(4));
            item.setSeen(res.getInt(5));
            item.setNotification_action_id(res.getString(6));
            item.setNotification_action_desc(res.getString(7));
            item.setNotification_action(res.getString(8));
            notificationItems.add(item);
        }
        res.close();
    }

    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back from Home does not return here.
        finishAffinity();
    }
}

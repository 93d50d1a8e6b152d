/*
 * Shows stored notifications as rows of title, message, time and image, shading each row by its
 * seen flag. A tap is dispatched on the row's action code: "1" opens NotificationWebView with the
 * row's fields as extras, and any other code does nothing. The list is the same object
 * Notifications fills from DBHelper.
 */
package com.bradetro.sivapuranam.notify;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradetro.sivapuranam.R;
import com.bradetro.sivapuranam.notify.activity.NotificationWebView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    Context context;
    private final List<NotificationItem> notificationItems;
    public NotificationAdapter(Context context,List<NotificationItem> notificationItems){
        this.notificationItems = notificationItems;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(notificationItems.get(position).getNotification_title());
        holder.body.setText(notificationItems.get(position).getNotification_message());
        holder.time.setText(notificationItems.get(position).getNotification_time());
        // The listener reads the item at the position bound now. Switching on a null String throws
        // NullPointerException, so each row is expected to carry an action.
        holder.rowLayout.setOnClickListener(view -> {
            String notification_action = notificationItems.get(position).getNotification_action();
            switch (notification_action) {
                case "1" : {
                    nextScreen(notificationItems.get(position), new Intent(context, NotificationWebView.class));
                    break;
                }
            }
        });
        // A row without an image URL shows the app logo. Setting it in this branch also replaces
        // any image left in a recycled holder.
        if(notificationItems.get(position).getNotification_image() == null){
            holder.imageView.setImageResource(R.drawable.applogo);
        } else {
            // Glide is tied to the activity context here, so its loads stop when that activity is
            // destroyed.
            Glide.with(context).load(notificationItems.get(position).getNotification_image()).into(holder.imageView);
        }
        // Rows still marked seen 1, the value addMsg writes, get the list_odd shade, and rows
        // passed through updateSeen turn white. Both branches are needed so a colour never carries
        // over to a recycled holder.
        if(notificationItems.get(position).getSeen() == 1){
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.list_odd));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        return notificationItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView body;
        TextView time;
        RelativeLayout rowLayout;
        ImageView imageView;
        ViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.notification_title);
            body = view.findViewById(R.id.notification_body);
            time = view.findViewById(R.id.notification_time);
            rowLayout = view.findViewById(R.id.notification_click);
            imageView = view.findViewById(R.id.notification_image);
        }

    }

    /**
     * The keys must match what NotificationWebView reads. "content" carries the action code and
     * "desc" the action description, and the action id is not sent. No FLAG_ACTIVITY_NEW_TASK is
     * needed because the adapter's context is the Notifications activity.
     */
    public void nextScreen(NotificationItem item,Intent intent){
            intent.putExtra("web_title",item.getNotification_title());
            intent.putExtra("content", item.getNotification_action());
            intent.putExtra("desc", item.getNotification_action_desc());
            intent.putExtra("image",item.getNotification_image());
            intent.putExtra("Notification ID", item.getNotification_id());
            context.startActivity(intent);
    }

}

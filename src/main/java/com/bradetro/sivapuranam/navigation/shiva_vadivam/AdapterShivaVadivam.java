/*
 * Binds a list of ItemShivaVadivam entries to card rows that show each title and a remotely loaded
 * image, and reports a tapped entry through VadivamOnClick. The list is held by reference, not
 * copied, so the owning activity fills or clears it and then calls notifyDataSetChanged for the
 * rows to follow.
 */
package com.bradetro.sivapuranam.navigation.shiva_vadivam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bradetro.sivapuranam.R;

import java.util.List;

public class AdapterShivaVadivam extends RecyclerView.Adapter<AdapterShivaVadivam.MyViewHolder> {
    List<ItemShivaVadivam> itemShivaVadivams;
    Context context;
    VadivamOnClick vadivamOnClick;
    public AdapterShivaVadivam(Context context,List<ItemShivaVadivam> itemShivaVadivams, VadivamOnClick vadivamOnClick) {
        this.itemShivaVadivams = itemShivaVadivams;
        this.context = context;
        this.vadivamOnClick = vadivamOnClick;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recyclerow,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.text.setText(itemShivaVadivams.get(position).getTitle());
        // Glide is given the application context, so loads are not bound to this activity's
        // lifecycle. Disk and memory caches are both turned off, so every bind fetches the image
        // again, and a failed load shows image_placeholder.
        Glide.with(context.getApplicationContext())
                .load(itemShivaVadivams.get(position).getImageUrl())
                .error(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imageView);

        // The listener hands back the whole item, which the activity keeps until it opens the
        // detail screen.
        holder.cardView.setOnClickListener(view ->  vadivamOnClick.clicked(itemShivaVadivams.get(position)));

    }

    @Override
    public int getItemCount() {
        return itemShivaVadivams.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView text;
        ImageView imageView;
        CardView cardView;
        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.recycler_text);
            // A TextView runs a marquee ellipsis only while selected, so the state is set once
            // when the holder is made.
            text.setSelected(true);
            imageView = view.findViewById(R.id.recycler_image);
            cardView = view.findViewById(R.id.cardView);
        }
    }
}

/*
 * Shows the stored mods in a RecyclerView. The list is read once from DataPreferences when the
 * adapter is created. Each row binds a title and a thumbnail that Glide loads. A tap reports the
 * mod's id to the listener, and data saved later is not seen until a new adapter is made.
 */
package com.briviro.mine.craft.addon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briviro.mine.craft.addon.databinding.ItemModBinding;
import com.briviro.mine.craft.addon.model.Mod;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The saved mods, each a thumbnail and its title.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private final Context context;
    private final OnItemSelectedListener listener;
    private final List<Mod> mods;

    public MainAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Takes the mod list of the saved start-up data, so that data must be saved before the
        // adapter is created.
        mods = DataPreferences.getData(context).getData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemModBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Mod mod = mods.get(position);
        holder.binding.title.setText(mod.getTitle());
        Glide.with(context).load(mod.getThumbnail().getUrl()).into(holder.binding.image);
        // The lambda captures the Mod bound at this moment, so a recycled holder reports the item
        // it now shows.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(mod.getId()));
    }

    @Override
    public int getItemCount() {
        return mods.size();
    }

    /**
     * The host gets the mod's id field, not its list position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int modId);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemModBinding binding;

        ViewHolder(ItemModBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

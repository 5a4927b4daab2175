/*
 * Binds one row per image path to a RecyclerView: each row shows the image and its size in KB, and
 * its image, share and delete clicks go to OnItemActionListener with the row's position. The
 * constructor stores the caller's list itself rather than a copy, so the item count follows that
 * list. Only one row layout is used, so every holder is a CreationViewHolder.
 */
package anotherview.magiceffect.photolab.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anotherview.magiceffect.photolab.R;
import anotherview.magiceffect.photolab.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreationAdapter extends RecyclerView.Adapter {
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<String> imagePaths;
    OnItemActionListener listener;
    ArrayList<String> pendingPaths = new ArrayList<String>();
    SparseBooleanArray selectedItems;

    public CreationAdapter(Context context, OnItemActionListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
        // pendingPaths is still empty here, so this initial capacity is 0.
        this.selectedItems = new SparseBooleanArray(this.pendingPaths.size());
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders and it ignores
        // viewType.
        bindCreation((CreationViewHolder) holder, position);
    }

    /**
     * Each click listener captures the position passed to this bind and reports that value to the
     * listener.
     */
    public void bindCreation(CreationViewHolder creationViewHolder, final int position) {
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        creationViewHolder.imageView.setImageURI(Uri.parse(this.imagePaths.get(position)));
        creationViewHolder.imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onImageClick(position);
            }
        });
        creationViewHolder.shareButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onShareClick(position);
            }
        });
        creationViewHolder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onDeleteClick(position);
            }
        });
        // creationPath gets the folder name and a name formatted from the current time with a .png
        // suffix, so it changes on each bind; renameTo targets the same file it is called on.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.folderName);
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        File creationFile = new File(folder, fileName);
        creationFile.renameTo(creationFile);
        creationViewHolder.creationPath = AppUtils.folderName + " " + fileName;
        // The size is bytes divided by 1024 with integer division: 5000 bytes shows "4 KB", and a
        // missing file, whose length is 0, shows "0 KB".
        creationViewHolder.sizeLabel.setText(String.valueOf(Integer.parseInt(String.valueOf(new File(this.imagePaths.get(position)).length() / 1024))) + " KB");
    }

    public CreationViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_items, viewGroup, false));
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        String creationPath;
        ImageView deleteButton;
        ImageView imageView;
        ImageView shareButton;
        TextView sizeLabel;

        public CreationViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) view.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            this.sizeLabel = (TextView) view.findViewById(R.id.img_size);
        }
    }

    /**
     * Receives the adapter position of the row whose image, share or delete button was clicked.
     */
    public interface OnItemActionListener {
        void onDeleteClick(int position);

        void onImageClick(int position);

        void onShareClick(int position);
    }
}

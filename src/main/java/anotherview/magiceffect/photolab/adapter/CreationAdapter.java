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

/**
 * Rows mirror imagePaths, which is held by reference, so changes to the caller's list show up in
 * getItemCount.
 */
public class CreationAdapter extends RecyclerView.Adapter {
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<String> imagePaths;
    OnItemActionListener listener;
    ArrayList<String> pendingPaths = new ArrayList<String>();
    SparseBooleanArray selectedItems;

    public CreationAdapter(Context context1, OnItemActionListener listener1, ArrayList<String> arrayList) {
        this.context = context1;
        this.listener = listener1;
        this.imagePaths = arrayList;
        // pendingPaths is still empty here, so the selection array starts with capacity 0.
        this.selectedItems = new SparseBooleanArray(this.pendingPaths.size());
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        // The cast holds because onCreateViewHolder always returns a CreationViewHolder; the
        // adapter has one view type.
        bindCreation((CreationViewHolder) v, i);
    }

    public void bindCreation(CreationViewHolder creationViewHolder, final int i) {
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        creationViewHolder.imageView.setImageURI(Uri.parse(this.imagePaths.get(i)));
        // Each listener captures the position from this bind, so a click reports the index the row
        // had when it was last bound.
        creationViewHolder.imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onImageClick(i);
            }
        });
        creationViewHolder.shareButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onShareClick(i);
            }
        });
        creationViewHolder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.this.listener.onDeleteClick(i);
            }
        });
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.folderName);
        String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        File file2 = new File(file, str);
        file2.renameTo(file2);
        creationViewHolder.creationPath = AppUtils.folderName + " " + str;
        // Integer division floors to whole kilobytes: 1536 bytes shows "1 KB". A missing file
        // shows "0 KB" because length() returns 0. Sizes past Integer.MAX_VALUE KB would make
        // parseInt throw.
        creationViewHolder.sizeLabel.setText(String.valueOf(Integer.parseInt(String.valueOf(new File(String.valueOf(new File(this.imagePaths.get(i)))).length() / 1024))) + " KB");
    }

    public CreationViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself. The view type
        // argument is ignored.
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
     * Every index is a position in imagePaths as captured at bind time.
     */
    public interface OnItemActionListener {
        void onDeleteClick(int i);

        void onImageClick(int i);

        void onShareClick(int i);
    }
}

/*
 * Collects pictures for a post. A grid's last cell starts the camera and the cell before it opens
 * an image picker. The picked or captured image comes back through onActivityResult, which works
 * out a local file path for it. That path goes into a new item placed at the front of the list
 * shared with the adapter, and the grid is then refreshed. The content view is inflated once and
 * reused on later onCreateView calls.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GenderItemDetailAddImageFragment extends BaseFragment {

    public static final String TAG = GenderItemDetailAddImageFragment.class.getSimpleName();
    private GridView mSelectGridImage;
    private SelectItemAdapter mSelectAdapter;
    /**
     * The same list instance is handed to the adapter in ensureUi, so adding to it and calling
     * notifyDataSetChanged is how new pictures appear in the grid.
     */
    private List<SelectItemBean> selectItems;
    /**
     * Path of the most recent result; each camera or album result overwrites it.
     */
    private String mLocalImagePath;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera result from an album result.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;

    public static GenderItemDetailAddImageFragment newInstance() {
        GenderItemDetailAddImageFragment fragment = new GenderItemDetailAddImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view survives across view recreation; it is detached from its old parent first,
        // because Android throws IllegalStateException when a view that already has a parent is
        // added to another container.
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.gender_item_add_image, container, false);
            ensureUi();
        }

        return mContentView;
    }

    private void ensureUi() {
//        初始化空间

        mSelectGridImage = (GridView) mContentView.findViewById(R.id.select_grid_image);

        // Built without a list, then given selectItems right after, so both sides hold the same
        // list.
        mSelectAdapter = new SelectItemAdapter(mActivity, null);

        selectItems = new ArrayList<SelectItemBean>();

        mSelectAdapter.setList(selectItems);

        mSelectGridImage.setAdapter(mSelectAdapter);

        mSelectGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are counted from the end of the adapter: with a count of 5, position 4
                // opens the camera, 3 opens the album, and 0 to 2 do nothing.
                if (position == mSelectAdapter.getCount() - 1) {
                    tackPicture();
                } else if (position == mSelectAdapter.getCount() - 2) {
                    openAlbum();
                }
            }
        });

    }


    private synchronized void tackPicture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed image.jpg at the root of external storage, so each capture
        // replaces the last one. onActivityResult rebuilds this same path, and the two must stay
        // in step.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void openAlbum() {

        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // The MIME filter limits the picker to images.
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
    }

    /**
     * Looks up the file path in the MediaStore DATA column of the returned URI. Returns null when
     * the cursor is null, the column is absent, or there is no row.
     */
    private String getImagePathByUri(Uri uri) {
        String[] imgs = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.managedQuery(uri, imgs, null, null, null);
        if (cursor == null) {
            return null;
        }
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(index);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is added.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The path is rebuilt from the same directory and name passed as EXTRA_OUTPUT,
                    // not read from the result intent.
                    mLocalImagePath = Environment.getExternalStorageDirectory() + "/image.jpg";
                    break;
                case CHOOSE_IMAGE:
                    Uri originalUri = data.getData();
                    mLocalImagePath = getImagePathByUri(originalUri);
                    // If no file path can be resolved for the picked URI, no item is added.
                    if (mLocalImagePath == null) {
                        return;
                    }
                    break;
                default:
                    break;
            }

            // The new item carries only the local path as its image URI.
            SelectItemBean selectItemBean = new SelectItemBean();
            selectItemBean.setImageUri(mLocalImagePath);
            addItem(selectItems, selectItemBean);

        }
    }


    public void addItem(List<SelectItemBean> group, SelectItemBean selectItemBean) {
        // Inserting at index 0 puts the newest picture first.
        group.add(0, selectItemBean);
        mSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the same cached view that onCreateView inflates and reuses.
     */
    @Override
    protected View getContentView() {
        return mContentView;
    }
}

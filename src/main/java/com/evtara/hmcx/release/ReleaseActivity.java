/*
 * Lets the user write a new village-affairs entry or edit an existing one: title, content,
 * pictures and attachments. In edit mode onCreate asks ColumnDetailsPresenter for the entry, and
 * onSuccess fills the form and adds server URLs to images and files. Picks from the camera, the
 * gallery and the file chooser add local paths to those same lists, and deletes of server items
 * arrive by broadcast as ids. save() posts the fields and the delete ids first. upload() then
 * sends each local path in turn on OkHttp's threads, and after the last one it broadcasts a
 * refresh and closes the screen.
 */
package com.evtara.hmcx.release;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.frame.util.BitmapCompress;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.details.ColumnDetailBean;
import com.evtara.hmcx.details.ColumnDetailsContract;
import com.evtara.hmcx.details.ColumnDetailsPresenter;
import com.evtara.hmcx.manage.BusinessManageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 发布/编辑村务公开。Without the "bean" extra a new entry is written; with it the entry's detail
 * (app/queryToDetail.do) fills the form first, its pictures and files as server URLs.
 */
public class ReleaseActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener, ColumnDetailsContract.View {

    /**
     * Request codes that onActivityResult switches on; each must stay distinct so a result reaches
     * the right branch.
     */
    private static final int REQUEST_CAMERA = 1;//拍照
    private static final int REQUEST_PHOTO = 2;//相册
    private static final int REQUEST_FILE = 3;//附件
    private static final int REQUEST_PICTURE = 4;//查看大图

    private EditText et_title;
    private EditText et_content;
    private TextView tv_annex_count;
    /**
     * ImageAdapter gets this same list, so changes made here show after notifyDataSetChanged.
     * save() tells server entries from local ones by whether the string contains
     * Constant.BASE_URL.
     */
    private final ArrayList<String> images = new ArrayList<>();//图片：服务器地址或本地路径
    /**
     * AnnexAdapter gets this same list. Entries are told apart by the Constant.BASE_URL test in
     * save(), just as for images.
     */
    private final ArrayList<String> files = new ArrayList<>();//附件：服务器地址或本地路径
    /**
     * Filled only by deleteReceiver and sent comma-joined in the save request; a repeated
     * broadcast adds the id again.
     */
    private final List<String> delImageIds = new ArrayList<>();//删除的服务器图片
    private final List<String> delFileIds = new ArrayList<>();//删除的服务器附件
    private ImageAdapter imageAdapter;
    private AnnexAdapter annexAdapter;
    private BroadcastReceiver deleteReceiver;
    private ProgressDialog progressDialog;
    /**
     * Set just before the camera starts. The camera result adds this path, because a capture with
     * EXTRA_OUTPUT returns no data.
     */
    private File cameraFile;
    /**
     * For a new entry this becomes the id from the saveCWGK.do answer, and each upload URL then
     * carries that id.
     */
    private String infoId = "";//新建时为空
    /**
     * One client serves the save and every upload that follows it.
     */
    private final BaseOkHttp okHttp = new BaseOkHttp();

    //新建
    public static void startActivity() {
        Intent intent = new Intent(BaseActivity.getActivity(), ReleaseActivity.class);
        BaseActivity.getActivity().startActivity(intent);
    }

    //编辑
    public static void startActivity(ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean) {
        Intent intent = new Intent(BaseActivity.getActivity(), ReleaseActivity.class);
        // The bean goes in as a Serializable and is read back with getSerializableExtra in
        // onCreate; whether it is there decides between new and edit.
        intent.putExtra("bean", bean);
        BaseActivity.getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean = (ColumnSubBean.ResultBean.PageInfoBean.DataListBean) getIntent().getSerializableExtra("bean");
        setTitleName(bean == null ? "发布村务公开" : "编辑村务公开");
        setBack();
        setRightText("保存");
        // Must come before the detail load below, which shows progressDialog, and that dialog is
        // created in initView.
        initView();
        // Deletes of server pictures/files come back here: ImageAdapter and AnnexAdapter send TAG
        // and ID, PictureActivity sends only "imageID". Registered here, unregistered in onDestroy.
        deleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // TAG is checked before imageID, so an intent carrying both is counted once, under
                // TAG.
                if ("FILE".equals(intent.getStringExtra("TAG"))) {
                    delFileIds.add(intent.getStringExtra("ID"));
                } else if ("IMAGE".equals(intent.getStringExtra("TAG"))) {
                    delImageIds.add(intent.getStringExtra("ID"));
                } else if (intent.getStringExtra("imageID") != null) {
                    delImageIds.add(intent.getStringExtra("imageID"));
                }
            }
        };
        // Any broadcast with this action reaches the receiver, so the senders must use the same
        // string.
        IntentFilter intentFilter = new IntentFilter("com.evtara.hmcx.delect");
        registerReceiver(deleteReceiver, intentFilter);
        // Edit mode only: the dialog shown here is dismissed by onSuccess or onFailure.
        if (bean != null) {
            infoId = bean.getINFOID();
            progressDialog.setMessage("加载中...");
            progressDialog.show();
            new ColumnDetailsPresenter(this).loadData(BusinessManageActivity.TABLENAME, infoId);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    private void initView() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_annex_count = (TextView) findViewById(R.id.tv_annex_count);

        RecyclerView rv_picture = (RecyclerView) findViewById(R.id.rv_picture);
        // Four pictures per row.
        rv_picture.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(this, images, true);
        imageAdapter.setOnItemClickListener(this);
        rv_picture.setAdapter(imageAdapter);

        RecyclerView rv_annex = (RecyclerView) findViewById(R.id.rv_annex);
        rv_annex.setLayoutManager(new LinearLayoutManager(this));
        annexAdapter = new AnnexAdapter(this, files);
        annexAdapter.setOnItemClickListener(this);
        rv_annex.setAdapter(annexAdapter);
        // Files is still empty here, so this first call makes the count view match an empty list;
        // every later change to files repeats the call with the same view.
        annexAdapter.notifyDataSetChanged(tv_annex_count);

        progressDialog = new ProgressDialog(this);
        // Not cancelable: the user waits until the load or the save ends.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(ColumnDetailBean entity) {
        progressDialog.dismiss();
        ColumnDetailBean.ResultBean result = entity.getResult();
        et_title.setText(result.getTITLE());
        et_content.setText(result.getCONTENT());
        // Each picture becomes a download URL built on Constant.BASE_URL, and that prefix is what
        // later keeps it out of the upload jobs.
        if (result.getImageList() != null) {
            for (ColumnDetailBean.ResultBean.ImageListBean image : result.getImageList()) {
                images.add(Constant.BASE_URL + "cms/pagemanage/imageFileServer/downloadImage.do?attachmentID=" + image.getIMAGEID());
            }
        }
        // Attachments become URLs with the name appended; for example ATTACHID 7 and FILENAME
        // a.xls give BASE_URL +
        // "commons/fileserver/downloadFile.do?attachmentID=7&fileName=a.xls".
        if (result.getFileList() != null) {
            for (ColumnDetailBean.ResultBean.FileListBean file : result.getFileList()) {
                files.add(Constant.BASE_URL + "commons/fileserver/downloadFile.do?attachmentID=" + file.getATTACHID() + "&fileName=" + file.getFILENAME());
            }
        }
        imageAdapter.notifyDataSetChanged();
        annexAdapter.notifyDataSetChanged(tv_annex_count);
    }

    @Override
    public void onFailure(String message) {
        // A failed detail load closes the screen, so the edit form is never left open without its
        // data.
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onItemClick(RecyclerBaseAdapter adapter, View view, int position, int viewType) {
        // In the attachment list only the add cell does anything: it opens the chooser, and taps
        // on existing files end here.
        if (adapter == annexAdapter) {
            if (viewType == AnnexAdapter.TYPE_ADD) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is allowed. CATEGORY_OPENABLE asks for Uris that openInputStream
                // can read, which copyToCache needs.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_FILE);
            }
            return;
        }
        // In the picture grid the add cell offers camera or gallery, and any other cell opens the
        // picture viewer at that position.
        if (viewType == ImageAdapter.TYPE_ADD) {
            SelectImagePop pop = new SelectImagePop(this);
            pop.setSelectListener(new SelectImagePop.SelectListener() {
                @Override
                public void onSelectCamera() {
                    // The name is a timestamp and the file sits in the app's external cache; the
                    // camera writes the photo into it.
                    cameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri;
                    // Before API 24 a file Uri can be handed out. From N on, a file Uri passed to
                    // another app throws FileUriExposedException, so a FileProvider Uri with write
                    // permission is used instead; the authority must match the provider declared
                    // for this package.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(cameraFile);
                    } else {
                        uri = FileProvider.getUriForFile(ReleaseActivity.this, getPackageName() + ".fileprovider", cameraFile);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

                @Override
                public void onSelectPhoto() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PHOTO);
                }
            });
            pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(this, PictureActivity.class);
            // The viewer gets a copy, and the edited list comes back in the REQUEST_PICTURE
            // result.
            intent.putStringArrayListExtra("selector_results", new ArrayList<>(images));
            intent.putExtra("index", position);
            // Lets the viewer delete pictures; server pictures it deletes are reported through the
            // imageID broadcast.
            intent.putExtra("isShowDelect", true);
            startActivityForResult(intent, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, and data may be null then, so nothing below runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                images.add(cameraFile.getPath());
                imageAdapter.notifyDataSetChanged();
                break;
            case REQUEST_PHOTO:
                // Gallery picks are saved as a timestamped .jpg whatever their format; on a failed
                // copy nothing is added.
                File image = copyToCache(data.getData(), System.currentTimeMillis() + ".jpg");
                if (image != null) {
                    images.add(image.getPath());
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_FILE:
                // Attachments keep the name that getFileName finds, so the list and the upload
                // carry it; a copy made earlier under the same name in the cache is overwritten.
                File file = copyToCache(data.getData(), getFileName(data.getData()));
                if (file != null) {
                    files.add(file.getPath());
                    annexAdapter.notifyDataSetChanged(tv_annex_count);
                }
                break;
            case REQUEST_PICTURE:
                // PictureActivity returns the list left after its deletes.
                images.clear();
                // Replaces the whole list, so local paths removed in the viewer drop out and are
                // never uploaded.
                images.addAll(data.getStringArrayListExtra("selector_results"));
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 选中文件的名字：content Uri 取 DISPLAY_NAME，否则取路径最后一段
     */
    private String getFileName(Uri uri) {
        // The fallback when no display name is found, for example for a file Uri.
        String name = uri.getLastPathSegment();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // getName keeps only the part after the last slash (dir/b.pdf gives b.pdf), because the
        // result is used as a file name inside the cache directory.
        return new File(name).getName();
    }

    /**
     * 适配器只认文件路径：file Uri 直接用，content Uri 复制到缓存目录
     */
    private File copyToCache(Uri uri, String name) {
        // A file Uri is used in place, with no copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(getExternalCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1.
            byte[] bytes = new byte[8192];
            int len;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only finish_ll is handled here; every other id goes to BaseActivity.
        switch (v.getId()) {
            case R.id.finish_ll:
                save();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * 保存：先提交字段（app/saveCWGK.do），再逐个上传新的图片和附件（app/uploadCWGK.do）
     */
    private void save() {
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // Needs Constant.sLoginModel to be set; its token goes on this request and on every
        // upload.
        params.put("tokenid", Constant.sLoginModel.token);
        params.put("INFOID", infoId);
        params.put("TITLE", et_title.getText().toString());
        params.put("CONTENT", et_content.getText().toString());
        // The ids are joined with commas, for example [12, 15] gives "12,15", and an empty list
        // gives an empty string.
        params.put("delImageIds", TextUtils.join(",", delImageIds));
        params.put("delFileIds", TextUtils.join(",", delFileIds));
        // Local paths still in the lists, each with its upload type, taken now on the main thread.
        final List<String[]> jobs = new ArrayList<>();
        // Pictures are queued before attachments, and upload() keeps that order.
        for (String path : images) {
            if (!path.contains(Constant.BASE_URL)) {
                jobs.add(new String[]{path, "IMAGE"});
            }
        }
        for (String path : files) {
            if (!path.contains(Constant.BASE_URL)) {
                jobs.add(new String[]{path, "FILE"});
            }
        }
        // If the save fails, SaveCallback shows the error and no upload starts, so the screen
        // stays open.
        okHttp.post(Constant.BASE_URL + "app/saveCWGK.do", params, new SaveCallback() {
            @Override
            void onOk(JSONObject json) {
                // A new entry gets its id here; the uploads name it.
                infoId = json.getJSONObject("result").getString("INFOID");
                upload(jobs, 0);
            }
        }, null);
    }

    /**
     * 上传第 index 个文件，成功后上传下一个；全部完成后通知列表刷新并关闭。Runs on OkHttp's threads.
     */
    private void upload(final List<String[]> jobs, final int index) {
        // The chain ends when index reaches the size; with two jobs it runs 0, 1, then 2. With no
        // jobs it ends right after saveCWGK.do answers.
        if (index == jobs.size()) {
            // This runs in an OkHttp callback, so the dialog, toast and finish are moved to the
            // main thread.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                // Other screens listening for this action can reload their lists.
                sendBroadcast(new Intent("com.evtara.hmcx.release"));
                Toast.makeText(ReleaseActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            });
            return;
        }
        String path = jobs.get(index)[0];
        String type = jobs.get(index)[1];
        // Pictures go through BitmapCompress first; attachments are sent as they are.
        File file = "IMAGE".equals(type) ? BitmapCompress.compress(path) : new File(path);
        // The token and the id are URL-encoded as query values, and type is IMAGE or FILE as set
        // in save().
        String url = Constant.BASE_URL + "app/uploadCWGK.do?tokenid=" + Uri.encode(Constant.sLoginModel.token)
                + "&INFOID=" + Uri.encode(infoId) + "&type=" + type;
        okHttp.upload(url, "file", file, new SaveCallback() {
            @Override
            void onOk(JSONObject json) {
                // The next upload starts only after this one succeeds, so the first failure stops
                // the chain and the screen stays open.
                upload(jobs, index + 1);
            }
        }, null);
    }

    /**
     * Can be called from any thread. A null message shows the generic server error text.
     */
    private void fail(final String message) {
        runOnUiThread(() -> {
            progressDialog.dismiss();
            Toast.makeText(ReleaseActivity.this, message == null ? "服务器异常" : message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads the envelope {successFlag, errMsg, result}; onOk only when successFlag is true.
     */
    private abstract class SaveCallback implements Callback {
        /**
         * Runs on an OkHttp thread, and only when successFlag is true.
         */
        abstract void onOk(JSONObject json);

        @Override
        public void onFailure(Call call, IOException e) {
            fail(null);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // Any exception thrown here, whether from reading or parsing the body or from onOk
                // itself (for example a missing result), is reported through fail(null).
                JSONObject json = JSON.parseObject(response.body().string());
                if (json.getBooleanValue("successFlag")) {
                    onOk(json);
                } else {
                    fail(json.getString("errMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail(null);
            }
        }
    }
}

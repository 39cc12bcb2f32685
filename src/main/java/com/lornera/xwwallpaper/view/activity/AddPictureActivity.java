/*
 * Shows a three-column grid of effect pictures for one record passed in as JSON, lets the user add
 * local images through a multi-image picker, and uploads them. mDataList holds the record's
 * existing server URLs first, counted by realCount, followed by the locally picked paths, which
 * are mirrored in localPaths. Commit compresses each local file into an upload folder, then
 * uploads the files one at a time: a worker thread posts each result to the handler, which records
 * the returned URL in netPaths and starts the next file. After the last file, doCommit sends all
 * URLs in one request, broadcasts UPLOAD_PIC_SUCCESS and closes the screen.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.FileUtils;
import com.lornera.xwwallpaper.common.NetUtil;
import com.lornera.xwwallpaper.common.PictureUtil;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.SceneEffectMyParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class AddPictureActivity extends BaseListActivity<String> {

	/**
	 * Add tile shown after the last grid item; it is hidden while the record's status is "pass".
	 */
	private View lastView;
	private TextView tv_commit;
	private TextView company_name;

	private SceneEffectMyParserBean myEntity;
	private final int REQUEST_IMAGE = 1000;
	/**
	 * Picked files not yet committed, in the same order as mDataList from index realCount onward;
	 * handlerPic replaces each entry with the path of its compressed copy.
	 */
	private List<String> localPaths;
	/**
	 * URLs returned by each successful upload, in upload order; doCommit joins them into one
	 * request value.
	 */
	private List<String> netPaths;
	/**
	 * Index of the next file in localPaths to upload. It is reset to 0 after the commit succeeds
	 * and when the local selection changes.
	 */
	private int uploadindex = 0;
	private boolean uploadflag = false;
	/**
	 * Number of leading mDataList entries that are server pictures; positions below it are shown
	 * and deleted through the server, the rest are local files.
	 */
	private int realCount = 0;
	private int parentPosition = 0;
	/**
	 * Review status of the record; "pass" hides both the add tile and every delete button.
	 */
	private String status = "";

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_add_pic);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_commit = $(R.id.tv_add_pic_commit);
		company_name = $(R.id.company_name);
		mPullRecycler.setIsCanRefresh(false);
		tv_commit.setOnClickListener(this);
		// Only the customer name and status are taken here; the pictures are read from the same
		// extra in onPullRefresh.
		if (this.getIntent().hasExtra("json")) {
			myEntity = new Gson().fromJson(this.getIntent().getStringExtra("json"), SceneEffectMyParserBean.class);
			if (myEntity != null) {
				company_name.setText(myEntity.getCustomerName());
				status = myEntity.getExamineStatus();
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		showBackBtn();
		setTitle("上传效果图");
		netPaths = new ArrayList<>();
		localPaths = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		if (v == tv_commit) {
			// 没有选图片时 doCommit 提示“请添加图片”
			if (localPaths != null) {
				handlerPic();
			}
		}
	}

	@Override
	public void onPullRefresh(int action) {
		if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
			mDataList.clear();
		}

		if (lastView == null) {
			lastView = LayoutInflater.from(AddPictureActivity.this).inflate(R.layout.view_add, null, false);
		}
		//状态已通过，不展现添加按钮
		if (status.equals("pass")) {
			lastView.setVisibility(View.GONE);
		} else {
			lastView.setVisibility(View.VISIBLE);
		}

		// Rebuilds the server part of the list from the intent's JSON, so realCount below equals
		// the number of pictures the record already has.
		if (this.getIntent().hasExtra("json")) {
			myEntity = new Gson().fromJson(this.getIntent().getStringExtra("json"), SceneEffectMyParserBean.class);
			if (myEntity != null) {
				if (myEntity.getPics().size() > 0) {
					for (int i = 0; i < myEntity.getPics().size(); i++) {
						mDataList.add(myEntity.getPics().get(i).getUrl());
					}
				}
			}
		}

		parentPosition = this.getIntent().getIntExtra("position", 0);
		realCount = mDataList.size();
		mPullRecycler.isShowLastView(true, lastView);
		mPullRecycler.setOnClickLastViewListener(new PullRecycler.OnClickLastViewListener() {

			@Override
			public void onClickLastView() {
				// Hands the current picks to the picker as its origin list; up to 100 images and
				// the camera are allowed.
				MultiImageSelector.create().count(100).showCamera(true).multi().origin((ArrayList<String>) localPaths).start(AddPictureActivity.this, REQUEST_IMAGE);
			}
		});
		mPullRecycler.onComplete();
		baselistAdapter.notifyDataSetChanged();

	}

	@Override
	protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview, parent, false);
		return new ViewHolder(view);
	}

	@Override
	protected ILayoutManager getLayoutManager() {
		return new IGridLayoutManager(this, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// Get the result list of select image paths
				List<String> selectedPaths = data.getStringArrayListExtra("select_result");
				// Drops every earlier local pick before adding the new selection. Removing at
				// realCount each time shifts the next entry down; for size 5 and realCount 3 it
				// removes twice, leaving the 3 server entries.
				if (mDataList != null && mDataList.size() > realCount) {
					int size = mDataList.size();
					for (int i = realCount; i < size; i++) {
						mDataList.remove(realCount);
					}
				}
				localPaths.clear();
				localPaths.addAll(selectedPaths);
				// A new selection is uploaded from its first file.
				uploadindex = 0;
				// Earlier upload results belong to the old selection, so they are discarded with
				// it.
				netPaths.clear();
				for (String path : selectedPaths) {
					mDataList.add(path);
				}
				mPullRecycler.isShowLastView(true, lastView);
				baselistAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Replaces each local file with a reduced copy in the XWWallPaper/upload folder, named by its
	 * index and original name, so index 2 and a.jpg give .../XWWallPaper/upload/2a.jpg. It then
	 * starts uploading at uploadindex. An exception stops the copying, but the upload still begins
	 * with whatever paths the list holds.
	 */
	private void handlerPic() {
		try {
			for (int i = 0; i < localPaths.size(); i++) {
				File file = new File(localPaths.get(i));
				String fileabsolutePath = FileUtils.creatSDDir("XWWallPaper/upload").getPath() + "/" + i + file.getName();
				FileUtils.writeToSDFromBitmap(PictureUtil.getSmallBitmap(file.getPath()), new File(fileabsolutePath));
				localPaths.set(i, fileabsolutePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		uploadPhoto(uploadindex);//上传图片
	}

	/**
	 * Uploads the file at index on a worker thread and reports the result through handler; once
	 * uploadindex has passed the last file, it closes the dialog and commits. Because uploadindex
	 * stays on a failed file, a later commit resumes from that file and keeps the earlier URLs in
	 * netPaths.
	 */
	private void uploadPhoto(final int index) {
		if (uploadindex < localPaths.size()) {
			uploadflag = true;
			showProgressDialog("正在上传第" + (index + 1) + "张图片");
			new Thread() {
				@Override
				public void run() {
					super.run();
					String result = null;
					try {
						result = NetUtil.uploadFile(AddPictureActivity.this, localPaths.get(index));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						Message msg = handler.obtainMessage();
						msg.obj = result;
						// The file index travels in what, so the handler knows which upload
						// finished.
						msg.what = index;
						handler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			dismissProgressDialog();
			doCommit();
		}
	}

	/**
	 * Receives each upload result on the main thread. A non-empty URL advances uploadindex past
	 * that file and uploads the next one; anything else shows an error toast and ends the chain.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = null;
			if (msg.obj != null) {
				result = String.valueOf(msg.obj);
			}
			// Only the entry whose index equals msg.what acts. With 3 files and what 1, the URL is
			// stored and file 2 is started.
			for (int i = 0; i < localPaths.size(); i++) {
				if (msg.what == i) {
					if (Utility.isNotNull(result)) {
						netPaths.add(result);
						uploadindex = i + 1;
						uploadPhoto(uploadindex);//递归继续上传图片
					} else {
						showToastShort("上传失败，请稍后重试");
						dismissProgressDialog();
					}
				}
			}

		}
	};

	/**
	 * Needs at least one uploaded URL; otherwise it only shows the add-images toast.
	 */
	private void doCommit() {
		StringBuilder urls = new StringBuilder();
		if (netPaths != null && netPaths.size() > 0) {
			// Joins the URLs with commas and no trailing separator, so [u1, u2] gives u1,u2.
			for (int i=0;i<netPaths.size();i++){
				if(i!=netPaths.size()-1){
					urls.append(netPaths.get(i)+",");
				}else {
					urls.append(netPaths.get(i));
				}
			}
			// 提交参数
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<>();
			map.put("picId", myEntity.getId());
			map.put("urls", urls);
			bean.setContext(AddPictureActivity.this);
			bean.setNeedEncrypting(false);
			bean.setRequestDataMap(map);
			bean.setRequestUrl("api/product/localepic/upload");
			bean.setHttpType(3);
			serverDataManager.getDataFromServer(bean, new DataCallback() {

				@Override
				public void processData(int code, Object parsed, String result) {
					if (code == HttpURLConnection.HTTP_OK) {
						showToastShort("上传成功！");
						uploadindex = 0;
						realCount = mDataList.size();
						localPaths.clear();
						Intent intent = new Intent();
						intent.setAction("UPLOAD_PIC_SUCCESS");
						sendBroadcast(intent);
						finish();
					} else {
						// A failure leaves netPaths and uploadindex as they are, so the next
						// commit finds every file already uploaded and goes straight to this
						// request.
						if (!Utility.judgeStatusCode(AddPictureActivity.this, code, result)) {

						}
					}
				}

			}, false);
		} else {
			showToastShort("请添加图片");
		}
	}

	/**
	 * Deletes one server picture of the record. The grid entry is removed and realCount lowered
	 * only on HTTP 200, so later local entries keep their offset into localPaths.
	 */
	private void deletePics(final int position, int picId, String url) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<>();
			map.put("picId", picId);
			map.put("urls", url);
			bean.setContext(AddPictureActivity.this);
			bean.setRequestUrl("api/product/localepic/delete");
			bean.setRequestDataMap(map);
			bean.setNeedEncrypting(false);
			serverDataManager.getDataFromServer(bean, new DataCallback() {

				@Override
				public void processData(int code, Object parsed, String result) {
					if (code == HttpURLConnection.HTTP_OK) {
						showToastShort("删除成功！");
						mDataList.remove(position);
						baselistAdapter.notifyDataSetChanged();
						Intent intent = new Intent();
						intent.setAction("UPLOAD_PIC_SUCCESS");
						sendBroadcast(intent);
						realCount = realCount - 1;
					} else {
						if (!Utility.judgeStatusCode(AddPictureActivity.this, code, result)) {

						}
					}
				}
			}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder extends BaseViewHolder {

		ImageView imageView;
		TextView tv_delete;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_img);
			tv_delete = itemView.findViewById(R.id.tv_delete);
		}

		@Override
		public void bind(final int position) {
			if (status.equals("pass")) {
				tv_delete.setVisibility(View.GONE);
			} else {
				tv_delete.setVisibility(View.VISIBLE);
			}
			if (position < realCount) {
				mImageLoader.displayImage(Utility.getNetSLImgPath(AddPictureActivity.this, mDataList.get(position)), imageView, options);
			} else {
				mImageLoader.displayImage("file://" + mDataList.get(position), imageView, options);
			}

			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A local entry's index in localPaths is its grid position minus realCount, so
					// position 4 with realCount 3 is localPaths[1]. Removing a local entry clears
					// uploadindex and netPaths, so the next commit uploads the remaining picks
					// from the start.
					if (position < realCount) {
						deletePics(position, myEntity.getId(), mDataList.get(position));
					} else {
						mDataList.remove(position);
						localPaths.remove(position - realCount);
						uploadindex = 0;
						netPaths.clear();
						baselistAdapter.notifyDataSetChanged();
					}

				}
			});

		}

		@Override
		public void OnItemClick(View view, int position) {
			// The viewer gets the whole list plus realCount, which separates server URLs from
			// local paths.
			startActivity(new Intent(AddPictureActivity.this, PhotoViewReadActivity.class).putExtra("pathList", new Gson().toJson(mDataList)).putExtra("id", position).putExtra("realCount", realCount));
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Passes the upload folder holding the compressed copies to Utility.deleteFile on a
			// background thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Utility.deleteFile(FileUtils.creatSDDir("XWWallPaper/upload"));
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

/*
 * Serves as the base for the app's fragments. onCreateView sets up FinalBitmap, image-loader
 * options and a ServerDataManager whose callbacks drive this fragment's progress dialog and
 * network-failure dialog. It then has the subclass inflate contentView and binds ButterKnife to
 * it. onViewCreated calls initView and initData directly, or, with lazy loading on, holds initData
 * back until checkIfLoadData finds the fragment visible, its view ready and data not yet loaded.
 * The host activity must implement OnFragmentInteractionListener. The title-bar helpers search
 * contentView, so they work only after setUpContentView has assigned it.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.fragment.ElementFragment;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalBitmap;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends ElementFragment implements View.OnClickListener {
    /**
     * Not static, so subclasses can assign their own tag; it is used when logging dialog errors.
     */
    protected String TAG = BaseFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys read from the arguments bundle in onCreate; mParam1 and mParam2 stay null when no
     * arguments are set.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Must be assigned by setUpContentView; onCreateView returns it and every lookup helper
     * searches it.
     */
    protected View contentView;//整个页面View
    /**
     * Each fragment owns its own dialog, created on first show and reused afterwards.
     */
    private Dialog progressDialog;
    /*LazyLoad*/
    protected boolean isLazyLoadEnabled;//是否支持懒加载
    /**
     * Lazy-load state: isVisibleToUser mirrors setUserVisibleHint, isViewInitialized is true from
     * onViewCreated until onDestroyView, and isDataInitialized is set by checkIfLoadData or a
     * state restore. isLazyLoadEnabled defaults to false and is read only in onViewCreated, so a
     * subclass must set it before then.
     */
    private boolean isVisibleToUser;
    private boolean isDataInitialized;
    private boolean isViewInitialized;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected FinalBitmap finalBitmap;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The ClassCastException is rethrown with the activity's description, so attaching to
            // a host without the interface fails at once.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May arrive before the view exists; checkIfLoadData then does nothing, and onViewCreated
        // checks again once the view is ready.
        this.isVisibleToUser = isVisibleToUser;
        checkIfLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These objects are created on every onCreateView call, so a fragment whose view is
        // recreated sets them up again.
        finalBitmap = FinalBitmap.create(getActivity());// 初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.img_default);
        finalBitmap.configLoadfailImage(R.drawable.img_default);
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_default)
                .showImageOnLoading(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // 异步回调处理
        serverDataManager = new ServerDataManager(getActivity(), getResources().getString(R.string.host_url), new ProgressDialogListener() {

            // Unlike the activity, the message from the data manager is dropped and the default
            // text of showProgressDialog() is shown.
            @Override
            public void show(String message) {
                showProgressDialog();
            }

            @Override
            public void dismiss() {
                dismissProgressDialog();
            }

        }, new NetConnectListener(getActivity()) {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                // Same two-button dialog as in the activity: cancel dismisses it, and the other
                // button opens the wireless settings, then dismisses.
                final CustomDialog customDialog = new CustomDialog(getActivity());
                customDialog.showNormalDialog(getResources().getString(R.string.net_not_connect),
                        getResources().getString(R.string.btn_str_cancel),
                        getResources().getString(R.string.btn_str_net_setting),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                customDialog.dismiss();
                            }
                        });
            }
        });
        // setUpContentView must assign contentView here, because both bind and the return value
        // use it.
        setUpContentView(inflater, container);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without lazy loading, data loads every time the view is created.
        if (!isLazyLoadEnabled) {
            initView();
            initData();
        } else {
            initView();
            // The view is marked ready only after initView, so checkIfLoadData cannot run initData
            // before the views have been looked up.
            isViewInitialized = true;
            // A saved state marks data as loaded, so initData runs at once below instead of
            // waiting for visibility. Example: on a first creation with no state while hidden,
            // isDataInitialized and isVisibleToUser are both false, so nothing loads until
            // setUserVisibleHint(true).
            if (savedInstanceState != null) {
                onRestoreInstanceState(savedInstanceState);
            }
            // isDataInitialized survives onDestroyView, so when a view is recreated after data was
            // loaded, initData runs again to fill the new views.
            if (isDataInitialized)
                initData();
            else
                checkIfLoadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * onViewCreated relies on this flag to reload a restored view, so an override has to keep
     * setting it.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        isDataInitialized = true;
    }

    protected abstract void setUpContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 激活
     */
    public abstract void doWhenActive();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isViewInitialized stops checkIfLoadData from calling initData while no view
        // exists; isDataInitialized is left unchanged.
        ButterKnife.unbind(this);
        dismissProgressDialog();
        isViewInitialized = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void checkIfLoadData() {
        // All three conditions must hold. The flag is set before the call, so this path runs
        // initData once per instance, and a nested call from initData returns at once. Example:
        // with setUserVisibleHint(true) before the view exists, nothing happens; onViewCreated
        // then sets isViewInitialized and calls this again, which loads.
        if (isVisibleToUser && isViewInitialized && !isDataInitialized) {
            isDataInitialized = true;
            initData();
        }
    }

    /**
     * 显示框
     */
    public void showProgressDialog() {
        // Supplies the fixed default message for the no-argument variant.
        showProgressDialog("请稍后...");
    }

    public void showProgressDialog(String msg) {
        try {
            // Relies on getActivity(), so it needs the fragment to be attached; a finishing host
            // gets no new dialog.
            if (!getActivity().isFinishing() && progressDialog == null) {
                progressDialog = new Dialog(getActivity(), R.style.dialog_common);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
                progressDialog.setContentView(R.layout.common_dialog_progress);
                progressDialog.setCanceledOnTouchOutside(false);//点击外部不消失
            }
            TextView msgTV = progressDialog.findViewById(R.id.common_dialog_progress_msg);
            if (msg != null && msg.length() > 0) {
                msgTV.setVisibility(View.VISIBLE);
                msgTV.setText(msg);
            } else {
                msgTV.setVisibility(View.GONE);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToastShort(String message) {
        // Any exception from makeText or show, for example with no attached activity, is printed
        // instead of thrown.
        try {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastShort(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Forwards to the host only while attached, since mListener is null before onAttach and after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fragment所属的Activity必须实现的回调接口
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 在contentView中查找控件并转换为所需类型
     */
    public <T> T $(int id) {
        // Searches only contentView, so it can be used only after setUpContentView; T comes from
        // the caller's assignment through an unchecked cast.
        return (T) contentView.findViewById(id);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // These title-bar helpers need the fragment's own layout to contain the common title bar
        // ids.
        TextView tv = contentView.findViewById(R.id.common_title_text);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 返回
     */
    public void showBackBtn() {
        showLeftBtn(R.mipmap.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * 左边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showLeftBtn(int resId, View.OnClickListener onClickListener) {
        LinearLayout leftLayout = contentView.findViewById(R.id.common_title_btn_back);
        ImageView iv = contentView.findViewById(R.id.iv_title_btn_back);
        iv.setImageResource(resId);
        leftLayout.setOnClickListener(onClickListener);
        leftLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showRightBtn(int resId, View.OnClickListener onClickListener) {
        ImageView iv = contentView.findViewById(R.id.common_title_btn_right_iv);
        iv.setImageResource(resId);
        iv.setOnClickListener(onClickListener);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧左边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showRightSideLeftBtn(int resId, View.OnClickListener onClickListener) {
        ImageView iv = contentView.findViewById(R.id.common_title_btn_right_iv_left);
        iv.setImageResource(resId);
        iv.setOnClickListener(onClickListener);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮 文字
     *
     * @param str
     * @param colorResId
     * @param onClickListener
     */
    public void showRightBtnText(String str, int colorResId, View.OnClickListener onClickListener) {
        FrameLayout rightLayout = contentView.findViewById(R.id.common_title_tv_right_lay);
        TextView tv = contentView.findViewById(R.id.common_title_tv_right_tv);
        tv.setText(str);
        tv.setTextColor(getResources().getColor(colorResId));
        rightLayout.setOnClickListener(onClickListener);
        rightLayout.setVisibility(View.VISIBLE);
    }
}

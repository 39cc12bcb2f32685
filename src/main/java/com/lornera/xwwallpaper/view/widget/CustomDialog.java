/*
 * Builds and shows the app's modal dialogs on top of ElementDialog. Each show method creates a
 * fresh AppCompatDialog with the custom_dialog style, stores it in the inherited dialog field,
 * inflates its layout, sizes the window, wires the views to caller listeners, shows it and returns
 * it. If setup throws, it returns null. Where input is checked, the click handlers do it, report
 * problems with toasts, and only then call a listener interface declared here. The order, album
 * and feedback dialogs keep their in-progress choices in fields shared by the whole object, and
 * each of these dialogs resets the fields it uses when it opens. No confirm handler dismisses its
 * dialog; the caller closes it through the returned instance.
 */
package com.lornera.xwwallpaper.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.view.custom.ElementDialog;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.adapter.MenuItemAdapter1;
import com.lornera.xwwallpaper.control.adapter.PermissionConfigureAdapter;
import com.lornera.xwwallpaper.control.adapter.QuestionTypeAdapter;
import com.lornera.xwwallpaper.domain.AddOrderBean;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.HomeProductParserBean;
import com.lornera.xwwallpaper.domain.MyProductParserBean;
import com.lornera.xwwallpaper.domain.PermissionBean;
import com.lornera.xwwallpaper.domain.TempReturnListBean;

import java.util.HashMap;
import java.util.List;

/**
 * One instance can show many dialogs in turn, but the selection fields below are shared between
 * them, so two of its dialogs open at once would overwrite each other's state.
 */
public class CustomDialog extends ElementDialog {

    /**
     * Version chosen in the album dialog. It is null until a popup item is picked or the prefilled
     * version text matches an entry, and the save handler refuses to proceed while it is null.
     */
    HomeProductParserBean tempEntity;
    /**
     * Value half of the chosen feedback type, taken from the map's "ENGLISH" entry. The feedback
     * dialog clears it on open so an earlier choice cannot carry over.
     */
    private String questionType = "";
    /**
     * Quantity from the plus-minus stepper in the order, return and quick-add dialogs. It starts
     * at 1 on each open and follows every stepper change.
     */
    private int count;
    /**
     * Set by the order and return commit loops when the item's cargo number already appears in the
     * caller's list, and passed to the listener together with position.
     */
    private boolean isDifference = false;
    /**
     * Index in the caller's list of the matching entry found on commit, and 0 when none matched.
     * In backOrder a parameter of the same name shadows it, so that code writes
     * CustomDialog.this.position.
     */
    private int position = 0;
    /**
     * Menu opened by the feedback and album pickers. It is a field so the item listener, built
     * before showMenuAuto returns, can reach the window and dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * Only hands the context to ElementDialog; the dialog, context and TAG members used below are
     * not declared here and come from that superclass.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * 普通提示弹窗
     *
     * @return
     */
    @Override
    public AppCompatDialog showNormalDialog(String title, String okText, String noText, View.OnClickListener okListener, View.OnClickListener noListener) {
        try {
            // A new dialog replaces whatever the dialog field held, and an earlier dialog from
            // this object is not closed here.
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.common_dialog);
            ((TextView) this.dialog.findViewById(R.id.common_dialog_tv_msg)).setText(title);
            // The first text and listener go to the view with the cancel id, and the second pair
            // goes to the view with the sure id; a null text hides that view.
            setUpButton((TextView) this.dialog.findViewById(R.id.common_dialog_btn_cancel), okText, okListener);
            setUpButton((TextView) this.dialog.findViewById(R.id.common_dialog_btn_sure), noText, noListener);
            // Tapping outside the window cancels the dialog without calling either listener.
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            // WRAP_CONTENT both ways, so the window takes the size of its layout.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }

        return this.dialog;
    }

    /**
     * 按钮文字为 null 时隐藏按钮
     */
    private void setUpButton(TextView button, String text, View.OnClickListener listener) {
        // GONE rather than INVISIBLE, so a hidden button takes no room and gets no taps; the text
        // and listener are still set either way.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /**
     * 展示权限配置弹框
     * @param data
     * @param listener
     * @return
     */
    public AppCompatDialog showPermissionConfigure(final List<PermissionBean> data, final PermissionConfigureSelectedListener listener) {
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_permission_configure);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            // Integer math multiplies first. On a 1080-pixel-wide screen, 1080 * 3 = 3240 and 3240
            // / 5 = 648 pixels, whereas dividing 3 / 5 first would give 0.
            layoutParams.width = Utility.getScreenWidth(this.context) * 3 / 5;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            final RecyclerView mRecyclerView = (RecyclerView) this.dialog.findViewById(R.id.dialog_recyclerView);
            TextView tv_save = (TextView) this.dialog.findViewById(R.id.dialog_permission_tv_save);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            // The adapter is built on the caller's list; on save, its getPermission() result is
            // the single int passed to the listener.
            final PermissionConfigureAdapter adapter = new PermissionConfigureAdapter(data);
            mRecyclerView.setAdapter(adapter);

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes save a no-op, and the dialog stays open either way.
                    if (listener != null)
                        listener.getPermissionSelectedData(adapter.getPermission());
                }
            });

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }

        return this.dialog;
    }

    /**
     * 展示新增反馈信息弹窗
     * @return
     */
    public AppCompatDialog addFeedbackInfo(final List<HashMap<String, Object>> data, final OnFeedbackOnListener listener){
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_add_feedback);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            // Four fifths of the screen width, for example 1080 * 4 / 5 = 864 pixels.
            layoutParams.width = Utility.getScreenWidth(this.context) * 4 / 5;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            final TextView tv_type = (TextView) this.dialog.findViewById(R.id.dialog_add_feedback_tv_questionType);
            final EditText et_content = (EditText) this.dialog.findViewById(R.id.dialog_feedback_et_content);
            TextView tv_save = (TextView) this.dialog.findViewById(R.id.dialog_feedback_tv_save);
            // Cleared before the handlers exist, so save fails its type check until a menu item is
            // picked in this dialog.
            questionType = "";
            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup lists the same maps the caller passed, so the clicked index maps
                    // straight back into data.
                    popupWindow = Utility.showMenuAuto(context,tv_type,0,0,0,new QuestionTypeAdapter(context,data),new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The "CHINA" entry is shown and the "ENGLISH" entry is kept for
                            // commit. Both must be present, because toString() on a missing entry
                            // throws here, at click time, outside the try that guards setup.
                            tv_type.setText(data.get(position).get("CHINA").toString());
                            questionType = data.get(position).get("ENGLISH").toString();
                            popupWindow.dismiss();
                        }
                    });
                }
            });

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked before the content, so with both missing only the type
                    // toast appears.
                    String content = et_content.getText().toString().trim();
                    if(Utility.isNull(questionType)){
                        Toast.makeText(context, "请选择问题类型", Toast.LENGTH_SHORT).show();
                    }else if(Utility.isNull(content)){
                        Toast.makeText(context, "请输入问题描述", Toast.LENGTH_SHORT).show();
                    }else{
                        if(listener != null)
                            listener.commit(questionType,content);
                    }
                }
            });

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
        return this.dialog;
    }

    /**
     * Called on save with the chosen type's "ENGLISH" value and the trimmed description, and only
     * when neither is flagged by Utility.isNull.
     */
    public interface OnFeedbackOnListener{
        void commit(String questionType,String content);
    }

    /**
     * 展示新增图集弹窗
     * @return
     */
    public AppCompatDialog addAlbumDialog(final List<HomeProductParserBean> versionData, final AddAlbumListener listener,String... strs){
        try {
            // Cleared so a version picked in an earlier album dialog is not reused.
            tempEntity = null;
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_add_album);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            layoutParams.width = Utility.getScreenWidth(this.context) * 4 / 5;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            final EditText tv_name = (EditText) this.dialog.findViewById(R.id.name);
            final TextView tv_version = (TextView) this.dialog.findViewById(R.id.dialog_add_album_tv_version_num);
            final EditText tv_goods = (EditText) this.dialog.findViewById(R.id.dialog_add_album_tv_goods_num);
            TextView tv_save = (TextView) this.dialog.findViewById(R.id.dialog_permission_tv_save);
            Logger.I("wshy",""+strs.length);
            // Prefill runs only with exactly three strings: name, version text and description.
            // Called with none, varargs gives an empty array and the fields stay blank.
            if(strs != null && strs.length == 3){
                tv_name.setText(strs[0]);
                tv_version.setText(strs[1]);
                tv_goods.setText(strs[2]);
                // The version entity is recovered by matching the text against each description,
                // and the first match wins. With strs {"A", "v2", "d"} and descriptions {"v1",
                // "v2"}, tempEntity becomes index 1. With "v3", the view shows "v3" but tempEntity
                // stays null, so save asks for a version.
                for(int i = 0 ;i < versionData.size();i++){
                    if(strs[1].equals(versionData.get(i).getDescription())){
                        tv_version.setText(versionData.get(i).getDescription());
                        tempEntity = versionData.get(i);
                        break;
                    }
                }
            }

            tv_version.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow = Utility.showMenuAuto(context,tv_version,0,0,0,new MenuItemAdapter1(context,versionData),new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            tv_version.setText(versionData.get(position).getDescription());
                            // Picking from the menu sets the text and the entity together, keeping
                            // them in step.
                            tempEntity = versionData.get(position);
                            popupWindow.dismiss();
                        }
                    });
                }
            });

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = tv_name.getText().toString().trim();
                    String versionNum = tv_version.getText().toString().trim();
                    Logger.I("wshy","versionNum : " + versionNum);
                    String des = tv_goods.getText().toString().trim();
                    if(Utility.isNull(name)){
                        Toast.makeText(context, "请填写图集名称", Toast.LENGTH_SHORT).show();
                    }else if(Utility.isNull(versionNum) || tempEntity == null){
                        Toast.makeText(context, "请选择版本号", Toast.LENGTH_SHORT).show();
                    }else if(Utility.isNull(des)){
                        Toast.makeText(context, "请填写图集描述", Toast.LENGTH_SHORT).show();
                    }else{
                        // The listener gets the chosen entity, not the displayed version text.
                        if(listener != null)
                            listener.addAlbum(name,tempEntity, des);
                    }
                }
            });

            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return this.dialog;
    }

    /**
     * Receives the trimmed name, the chosen version entity and the trimmed description once all
     * three checks pass.
     */
    public interface AddAlbumListener{
        void addAlbum(String name,HomeProductParserBean entity,String des);
    }

    /**
     * 添加订单
     * @return
     */
    public AppCompatDialog addOrder(final MyProductParserBean bean, final List<AddOrderBean.OrdersBean> addOrderData, final AddOrderDialogListener listener){
        try {
            dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_add_order);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Two thirds of the screen width, for example 1080 * 2 / 3 = 720 pixels.
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);

            final TextView tv_name = dialog.findViewById(R.id.dialog_add_order_tv_name);
            final TextView tv_model = dialog.findViewById(R.id.dialog_add_order_tv_model);
            final TextView tv_price = dialog.findViewById(R.id.dialog_add_order_tv_price);
            TextView tv_commit = dialog.findViewById(R.id.dialog_add_order_tv_commit);
            PlusMinusView mPlusMinusView = dialog.findViewById(R.id.mPlusMinusView);

            // Reset on every open, since these fields are shared with the other order dialogs and
            // may still hold the last commit's values.
            count = 1;
            isDifference = false;
            position = 0;

            // A value flagged by Utility.isNull is shown as an empty string, which is also what
            // commit later reads back from these views.
            tv_name.setText(Utility.isNull(bean.getDescription()) ? "" : bean.getDescription());
            tv_model.setText(Utility.isNull(bean.getCargoNo()) ? "" : bean.getCargoNo());
            // Without the price permission the price view starts blank, and the stepper handler
            // below writes "--" instead of a total.
            if(Utility.hasLookPricePermission(context))
                tv_price.setText("" + bean.getPrice());
            else
                tv_price.setText("");

            // Each stepper change rewrites the total from Utility.mul of the unit price and the
            // new value, then stores the value for commit.
            mPlusMinusView.setPlusMinusValueChangeListener(new PlusMinusView.PlusMinusListener() {
                @Override
                public void getValue(int value) {
                    if(Utility.hasLookPricePermission(context))
                        tv_price.setText("" + Utility.mul(bean.getPrice(),value));
                    else
                        tv_price.setText("--");
                    count = value;
                }
            });

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddOrderBean.OrdersBean entity = new AddOrderBean.OrdersBean();
                    entity.setCount(count);
                    // Merges with an existing line of the same cargo number by adding that line's
                    // count. For a list holding X1 with count 3, this product X1 and a stepper
                    // value of 2, the result is count 5, isDifference true and position 0. The
                    // loop has no break, so with repeated cargo numbers the last match decides
                    // both values.
                    if(addOrderData != null && addOrderData.size() > 0){
                        for(int i = 0;i < addOrderData.size();i++){
                            AddOrderBean.OrdersBean ordersBean = addOrderData.get(i);
                            if(bean.getCargoNo() != null && ordersBean.getCargoNo() != null && bean.getCargoNo().equals(ordersBean.getCargoNo())){
                                entity.setCount(count + ordersBean.getCount());
                                isDifference = true;
                                position = i;
                            }
                        }
                    }

                    // Amount carries the product's stock, not the ordered quantity, which goes
                    // into count.
                    entity.setAmount(bean.getStock());
                    entity.setCargoId(bean.getCargoId());
                    // The description and cargo number come from the displayed text. That text is ""
                    // when the bean value was empty, so the entity then carries "". The version name
                    // is the product's own: the drawer counts versions by it.
                    entity.setCategoryName(bean.getCategoryName());
                    entity.setDescription(tv_name.getText().toString().trim());
                    entity.setCargoNo(tv_model.getText().toString().trim());
                    entity.setPrice(bean.getPrice());
                    entity.setPrimaryUomCode(bean.getPrimaryUomCode());
                    entity.setCategoryId(bean.getCategoryId());
                    // With no listener nothing happens on commit, and the dialog stays open.
                    if(listener != null)
                        listener.AddOrder(entity,isDifference,position);
                }
            });

            dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
        return dialog;
    }

    /**
     * 添加退单
     * @return
     */
    public AppCompatDialog backOrder(final GoodsInfoParserBean.OrderDetailBean bean, final int position, final List<TempReturnListBean> rightData, final BackOrderDialogListener listener){
        try {
            dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_back_order);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);

            final TextView tv_name = dialog.findViewById(R.id.dialog_add_order_tv_name);
            final TextView tv_model = dialog.findViewById(R.id.dialog_add_order_tv_model);
            final TextView tv_price = dialog.findViewById(R.id.dialog_add_order_tv_price);
            TextView tv_commit = dialog.findViewById(R.id.dialog_add_order_tv_commit);
            PlusMinusView mPlusMinusView = dialog.findViewById(R.id.mPlusMinusView);
            final EditText et_pc = dialog.findViewById(R.id.dialog_back_order_et_pc);

            // The name view shows the category name here, and commit copies it back as the
            // entity's category name.
            tv_name.setText(Utility.isNull(bean.getCategoryName()) ? "" : bean.getCategoryName());
            tv_model.setText(Utility.isNull(bean.getCargoNo()) ? "" : bean.getCargoNo());
            if(Utility.hasLookPricePermission(context))
                tv_price.setText("" + bean.getPrice());
            else
                tv_price.setText("");

            // Reset on open. The field must be reached through this, because the position
            // parameter shadows it.
            count = 1;
            isDifference = false;
            this.position = 0;

            // Only stores the stepper value; unlike the order dialog, the price text is not
            // recomputed.
            mPlusMinusView.setPlusMinusValueChangeListener(new PlusMinusView.PlusMinusListener() {
                @Override
                public void getValue(int value) {
                    count = value;
                }
            });

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TempReturnListBean entity = new TempReturnListBean();
                    entity.setAmount(count);

                    // The same merge as the order dialog, but on amount. For a list holding X1
                    // with amount 2, this line X1 and a stepper value of 3, the result is amount
                    // 5, isDifference true, and the position field set to that index.
                    if(rightData != null && rightData.size() > 0){
                        for(int i = 0 ; i < rightData.size();i ++){
                            TempReturnListBean rightBean = rightData.get(i);
                            if(bean.getCargoNo() != null && rightBean.getCargoNo() != null && rightBean.getCargoNo().equals(bean.getCargoNo())){
                                entity.setAmount(count + rightBean.getAmount());
                                isDifference = true;
                                CustomDialog.this.position = i;
                            }
                        }
                    }

                    entity.setCargoId(bean.getCargoId());
                    entity.setCargoNo(tv_model.getText().toString().trim());
                    entity.setCategoryName(tv_name.getText().toString().trim());
                    entity.setPrice(bean.getPrice());
                    entity.setSpotAmount(bean.getSpotAmount());
                    entity.setFuturesAmount(bean.getFuturesAmount());
                    // This is the method's position argument, not the matched index held in the
                    // field.
                    entity.setPosition(position);
                    // Batch text is required; without it a toast shows and the listener is not
                    // called.
                    if(Utility.isNull(et_pc.getText().toString().trim())){
                        Toast.makeText(context,"请输入批次",Toast.LENGTH_SHORT).show();
                    }else{
                        entity.setQueueName(et_pc.getText().toString().trim());
                        if(listener != null) {
                            // The limit compares only this dialog's count with the order line's
                            // amount, not the merged total. With amount 4, a count of 3 passes and
                            // leaves 1, while a count of 5 shows a toast.
                            if (count > bean.getAmount()) {
                                Toast.makeText(context,"退单数已经大于订单数量",Toast.LENGTH_SHORT).show();
                            }else {
                                // The caller's bean is changed in place before the callback, so
                                // the listener sees the reduced amount.
                                bean.setAmount(bean.getAmount() - count);
                                listener.backOrder(bean, entity, isDifference,
                                        CustomDialog.this.position);
                            }
                        }
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
        return dialog;
    }

    /**
     * Receives the built order line, whether it merges with an existing line, and that line's
     * index in the caller's list.
     */
    public interface AddOrderDialogListener{
        void AddOrder(AddOrderBean.OrdersBean entity,boolean isDifference,int position);
    }

    /**
     * Receives the order line after its amount was reduced, the new return entry, whether it
     * merges with an existing entry, and that entry's index.
     */
    public interface BackOrderDialogListener{
        void backOrder(GoodsInfoParserBean.OrderDetailBean bean, TempReturnListBean entity,boolean isDifference,
                       int position);
    }

    /**
     * 显示警告提示弹窗
     * @param tip 提示文字
     * @param listener 确定按钮监听
     * @return
     */
    public AppCompatDialog showWarnDialog(String tip,View.OnClickListener listener){
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_show_warn);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            // Two thirds of the screen width, the same sizing the order dialogs use.
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            TextView tv_tip = (TextView) this.dialog.findViewById(R.id.dialog_warn_tv_tip);
            final TextView tv_sure = (TextView) this.dialog.findViewById(R.id.dialog_warn_tv_sure);
            final TextView tv_cancel = (TextView) this.dialog.findViewById(R.id.dialog_warn_tv_cancel);

            tv_tip.setText(tip);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared dialog field when tapped, so it closes whichever dialog
                    // this object opened last.
                    dialog.dismiss();
                }
            });

            // With a null listener the sure button does nothing; a given listener must close the
            // dialog itself.
            if(listener != null)
                tv_sure.setOnClickListener(listener);

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }

        return this.dialog;
    }

    /**
     * 退单还是完善订单
     * @param returnListener 退单
     * @param addListener 完善订单
     * @return
     */
    public AppCompatDialog showReturnOrAddDialog(View.OnClickListener returnListener, View.OnClickListener addListener){
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_select_return_add_order);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            TextView tv_return = (TextView) this.dialog.findViewById(R.id.tv_returnOrder);
            TextView tv_add = (TextView) this.dialog.findViewById(R.id.tv_addOrder);

            // Both listeners are attached as given, and neither button closes the dialog by
            // itself.
            tv_return.setOnClickListener(returnListener);
            tv_add.setOnClickListener(addListener);

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }

        return this.dialog;
    }

    //增加备注弹窗
    public AppCompatDialog showAddOrderRemark(final AddOrderListener listener){
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_remark);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dialog.getWindow().setAttributes(layoutParams);

            final EditText editText = (EditText) this.dialog.findViewById(R.id.dialog_remark_et_remark);
            TextView tv_sure = (TextView) this.dialog.findViewById(R.id.dialog_remark_tv_sure);
            TextView tv_cancel = (TextView) this.dialog.findViewById(R.id.dialog_remark_tv_cancel);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared dialog field at tap time, so it closes whichever dialog
                    // this object opened last.
                    dialog.dismiss();
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark is trimmed but may be empty; no check here stops an empty value
                    // from reaching the listener.
                    if(listener != null)
                        listener.addOrder(editText.getText().toString().trim());
                }
            });

            this.dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }

        return this.dialog;
    }

    public interface AddOrderListener{
        void addOrder(String remark);
    }

    /**
     * Receives the single int that the permission adapter's getPermission() returns on save.
     */
    public interface PermissionConfigureSelectedListener{
        void getPermissionSelectedData(int permission);
    }

    public AppCompatDialog showRecharge(final RechargeCallback callback) {
        try {
            this.dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            this.dialog.setContentView(R.layout.dialog_recharge);
            this.dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams localLayoutParams = this.dialog.getWindow().getAttributes();
            // -2 is WRAP_CONTENT, so the window takes its layout's size, as in the normal dialog.
            localLayoutParams.height = -2;
            localLayoutParams.width = -2;
            this.dialog.getWindow().setAttributes(localLayoutParams);

            final EditText editText = (EditText) this.dialog.findViewById(R.id.dialog_recharge_et_money);
            Button btn_sure = (Button) this.dialog.findViewById(R.id.dialog_recharge_btn_sure);
            Button btn_cancel = (Button) this.dialog.findViewById(R.id.dialog_recharge_btn_cancel);

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passed on as the trimmed text; nothing here checks that it is a number.
                    String money = editText.getText().toString().trim();
                    if (Utility.isNull(money)) {
                        Toast.makeText(context, "请填写金额", Toast.LENGTH_SHORT).show();
                    } else {
                        if (callback != null)
                            callback.recharge(money);
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return this.dialog;
    }

    /**
     * Returns the wider Dialog type but builds the same AppCompatDialog as the other methods.
     */
    public Dialog savePictureDialog(View.OnClickListener onClickListener) {
        try {

            dialog = new android.support.v7.app.AppCompatDialog(this.context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_save_pic);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(windowParams);
            TextView saveTv = dialog.findViewById(R.id.dialog_save_pic_tv);
            // The caller's listener is the only handler on this view; tapping outside is the other
            // way to close.
            saveTv.setOnClickListener(onClickListener);
            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dialog;
    }

    /**
     * Receives the trimmed amount text as entered, once Utility.isNull does not flag it.
     */
    public interface RechargeCallback {
        void recharge(String money);
    }

    /**
     * Uses the add-order layout but hands back a fresh line without merging it into any list, so
     * isDifference and position are left untouched.
     */
    public AppCompatDialog fastAddOrder(final MyProductParserBean bean, final FastAddOrderCallBack callBack){
        try {
            dialog = new AppCompatDialog(this.context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_add_order);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Utility.getScreenWidth(this.context) * 2 / 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);

            final TextView tv_name = dialog.findViewById(R.id.dialog_add_order_tv_name);
            final TextView tv_model = dialog.findViewById(R.id.dialog_add_order_tv_model);
            final TextView tv_price = dialog.findViewById(R.id.dialog_add_order_tv_price);
            TextView tv_commit = dialog.findViewById(R.id.dialog_add_order_tv_commit);
            PlusMinusView mPlusMinusView = dialog.findViewById(R.id.mPlusMinusView);

            // Only count is reset, because this dialog never reads the merge fields.
            count = 1;

            tv_name.setText(Utility.isNull(bean.getDescription()) ? "" : bean.getDescription());
            tv_model.setText(Utility.isNull(bean.getCargoNo()) ? "" : bean.getCargoNo());
            if(Utility.hasLookPricePermission(context))
                tv_price.setText("" + bean.getPrice());
            else
                tv_price.setText("");

            mPlusMinusView.setPlusMinusValueChangeListener(new PlusMinusView.PlusMinusListener() {
                @Override
                public void getValue(int value) {
                    // The total follows every stepper change, and stays blank without the price
                    // permission; the count is stored after the text is updated.
                    if(Utility.hasLookPricePermission(context))
                        tv_price.setText("" + Utility.mul(bean.getPrice(),value));
                    count = value;
                }
            });

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike addOrder, the description and cargo number come from the bean itself,
                    // not the displayed text, so a value flagged by Utility.isNull is passed as
                    // the bean holds it instead of as "".
                    if(callBack != null){
                        AddOrderBean.OrdersBean ordersBean = new AddOrderBean.OrdersBean();
                        ordersBean.setCount(count);
                        ordersBean.setPrice(bean.getPrice());
                        ordersBean.setCargoId(bean.getCargoId());
                        ordersBean.setCargoNo(bean.getCargoNo());
                        ordersBean.setDescription(bean.getDescription());
                        ordersBean.setCategoryName(bean.getCategoryName());
                        ordersBean.setAmount(bean.getStock());
                        ordersBean.setCategoryId(bean.getCategoryId());
                        ordersBean.setPrimaryUomCode(bean.getPrimaryUomCode());
                        callBack.fastAddback(ordersBean);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
        return dialog;
    }

    /**
     * Receives the quick-add line, with the stepper count as count and the product's stock as
     * amount.
     */
    public interface FastAddOrderCallBack{
        void fastAddback(AddOrderBean.OrdersBean ordersBean);
    }
}

/*
 * Lets the user enter or edit a delivery address (receiver, phone, region, detail text and default
 * flag) and saves it to the server. initData picks the mode from intent extras: a "json" extra
 * prefills the fields and shows the delete button, and an "id" extra makes the save button call
 * update instead of commit. Region text comes back from SelectAdressActivity through
 * onActivityResult under request code 1000. Each add, update or delete call that gets HTTP 200
 * sets RESULT_OK and finishes, so the calling screen can reload its list.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AdressListParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.adress.SelectAdressActivity;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

/**
 * 地址管理-添加
 */
public class AdressManagerEditActivity extends BaseAppCompatActivity {

    @Bind(R.id.edit_adress_et_receiver)
    EditText et_receiver;
    @Bind(R.id.edit_adress_et_tel)
    EditText et_tel;
    @Bind(R.id.edit_adress_tv_adress)
    TextView tv_adress;
    @Bind(R.id.edit_adress_et_adress_detail)
    EditText et_adressDetail;
    @Bind(R.id.edit_adress_checkbox)
    CheckBox mCheckbox;
    @Bind(R.id.edit_adress_tv_delete)
    TextView tv_delete;
    @Bind(R.id.edit_adress_lay_selectAdress)
    LinearLayout lay_selectAdress;

    private AdressListParserBean adressEntity;
    /**
     * Raw JSON from the "json" extra, kept as passed in.
     */
    private String adressJson;
    /**
     * Address id from the "id" extra; it stays 0 when that extra is absent, and deleteAdress sends
     * it as is.
     */
    private int id;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_edit_adress);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("编辑地址");
        // Nothing is sent unless check passes. The choice between update and add depends only on
        // the "id" extra, not on whether "json" was given.
        showRightBtnText("保存", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()) {
                    if(getIntent().hasExtra("id")) {
                        update(getIntent().getIntExtra("id",0));
                    }else {
                        commit();
                    }
                }
            }
        });

        //判断页面数据
        if (getIntent().hasExtra("json")) {
            adressJson = getIntent().getStringExtra("json");
            // Gson returns null for an empty or "null" string, hence the null check. The delete
            // button is still shown whenever the extra exists.
            AdressListParserBean entity = new Gson().fromJson(adressJson, AdressListParserBean.class);
            if (entity != null) {
                onBindView(entity);
            }
            tv_delete.setVisibility(View.VISIBLE);
        }else {
            tv_delete.setVisibility(View.GONE);
        }
        if(getIntent().hasExtra("id")) {
            id = getIntent().getIntExtra("id",0);
        }
    }

    private void onBindView(AdressListParserBean entity) {
        // Null values are shown as empty text. tv_adress is not filled here and only changes
        // through onActivityResult.
        et_receiver.setText(Utility.isNull(entity.getContractPerson())?"":entity.getContractPerson());
        et_tel.setText(Utility.isNull(entity.getContractPhone())?"":entity.getContractPhone());
        et_adressDetail.setText(Utility.isNull(entity.getContractAddress())?"":entity.getContractAddress());
        mCheckbox.setChecked(entity.isDefaultX());
    }

    @OnClick({R.id.edit_adress_lay_selectAdress, R.id.edit_adress_tv_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_adress_lay_selectAdress: {
                //地址选取
                Intent intent = new Intent(this, SelectAdressActivity.class);
                // Request code 1000 must match the check in onActivityResult, or the picked region
                // is ignored.
                startActivityForResult(intent,1000);
                break;
            }
            case R.id.edit_adress_tv_delete: {
                //删除地址
                deleteAdress(id);
                break;
            }
        }
    }

    /**
     * Rules are checked in order and stop at the first failure, which shows one toast and returns
     * false. For example, a filled receiver with phone "123" fails isMobileNO and shows the format
     * message. The region text is not checked.
     */
    private boolean check() {
        boolean flag = false;
        String receiver = et_receiver.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();
        String adressDetail = et_adressDetail.getText().toString().trim();

        if(Utility.isNull(receiver)) {
            showToastShort("请填写收货人");
        }else if(Utility.isNull(tel)) {
            showToastShort("请填写手机号码");
        }else if(!Utility.isMobileNO(tel)) {
            showToastShort("手机号码格式不正确");
        }else if(Utility.isNull(adressDetail)) {
            showToastShort("请填写详细地址");
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交信息
     */
    private void commit() {
        try {
            String receiver = et_receiver.getText().toString().trim();
            String tel = et_tel.getText().toString().trim();
            String adressDetail = et_adressDetail.getText().toString().trim();

            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            // 所选地区在详细地址之前
            map.put("contractAddress", (tv_adress.getText() + " " + adressDetail).trim());
            map.put("contractPerson", receiver);
            map.put("contractPhone", tel);
            // The LinkedHashMap keeps the keys in the order they are put. This call sends the flag
            // as "default", while update sends it as "isDefault".
            map.put("default", mCheckbox.isChecked());

            requestBean.setRequestUrl("api/system/addAddress");
            requestBean.setContext(this);
            requestBean.setRequestDataMap(map);
            requestBean.setHttpType(3);
            requestBean.setNeedEncrypting(false);
            serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(int code, Object parsed, String json) {
                    // Only HTTP 200 counts as success. Any other code goes to
                    // Utility.judgeStatusCode, and the screen stays open.
                    if(code == HttpURLConnection.HTTP_OK) {
                        //加载成功
                        showToastShort("添加成功！");
                        // RESULT_OK is set before finish so the caller sees the result when this
                        // activity closes.
                        setResult(RESULT_OK);
                        finish();
                    }else if(!Utility.judgeStatusCode(AdressManagerEditActivity.this, code, json)) {
                        ;
                    }
                }
            },false);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改地址
     */
    private void update(int id) {
        String receiver = et_receiver.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();
        String adressDetail = et_adressDetail.getText().toString().trim();

        RequestBean bean = new RequestBean();
        bean.setContext(this);
        bean.setHttpType(3);
        // Update sends its fields in the query string instead of a data map, in the text the user
        // typed, each encoded as a query value.
        bean.setRequestUrl("api/system/modifyAddress?deliveryAddressId="
                + id +"&contractPerson="
                + Uri.encode(receiver) +"&contractPhone="
                + Uri.encode(tel) +"&contractAddress="
                + Uri.encode((tv_adress.getText() + " " + adressDetail).trim()) +"&isDefault="
                + mCheckbox.isChecked());
        bean.setNeedEncrypting(false);
        serverDataManager.getDataFromServer(bean, new DataCallback() {
            @Override
            public void processData(int code, Object parsed, String json) {
                if (code == HttpURLConnection.HTTP_OK) {
                    //加载成功
                    showToastShort("修改成功！");
                    setResult(RESULT_OK);
                    finish();
                } else if (!Utility.judgeStatusCode(AdressManagerEditActivity.this, code, json)) {

                }
            }
        }, false);
    }

    /**
     * 删除地址
     */
    private void deleteAdress(int id) {
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            // Only the id is sent, so delete does not depend on what is typed in the fields.
            requestBean.setRequestUrl("api/system/stopAddress?deliveryAddressId=" + id);
            requestBean.setNeedEncrypting(false);
            requestBean.setHttpType(3);
            serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(int code, Object parsed, String json) {
                    if(code == HttpURLConnection.HTTP_OK) {
                        showToastShort("删除成功!");
                        setResult(RESULT_OK);
                        finish();
                    }else if(!Utility.judgeStatusCode(AdressManagerEditActivity.this, code, json)) {

                    }
                }
            }, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The region is replaced only when the picker returns RESULT_OK with non-null data. A
        // missing "data" extra reads as null, which TextView shows as empty text.
        if(requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            tv_adress.setText(data.getStringExtra("data"));
        }
    }
}

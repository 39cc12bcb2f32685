/*
 * Presents a selectable list of permissions and combines the chosen ones into a single bit mask.
 * Tapping a row toggles its selection icon and writes the new state into the matching
 * PermissionBean, so the data list holds the choice; getPermission then reads that list when
 * saving. Row creation and counting are supplied to the BaselistAdapter base.
 */
package com.lornera.xwwallpaper.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.domain.PermissionBean;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionConfigureAdapter extends BaselistAdapter {
    private List<PermissionBean> data;
    /**
     * Scratch list of the numbers of selected entries, rebuilt on each getPermission call.
     */
    private List<Integer> selectedNos;

    public PermissionConfigureAdapter(List<PermissionBean> data) {
        this.data = data;
        selectedNos = new ArrayList<>();
    }

    public int getPermission() {
        // 每次保存都按当前所选重算，不带上一次（保存失败后）的
        selectedNos.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                selectedNos.add(Integer.valueOf(data.get(i).getNo()));
            }
        }
        // OR-ing the numbers gives the mask: selected numbers 1 and 4 give 5, a duplicate 4 leaves
        // it unchanged, and no selection gives 0. The single-item branch yields the same value the
        // loop would.
        int no = 0;
        if (selectedNos != null && selectedNos.size() > 0) {
            if (selectedNos.size() == 1) {
                no = selectedNos.get(0);
            } else {
                no = selectedNos.get(0);
                for (int i = 1; i < selectedNos.size(); i++) {
                    no = no | selectedNos.get(i);
                }
            }

        }
        return no;

    }


    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_configure, parent, false);
        return new PermissionViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        return data == null ? 0 : data.size();
    }

    class PermissionViewHolder extends BaseViewHolder {
        private TextView tv_Name;
        private ImageView iv_isSelect;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            tv_Name = itemView.findViewById(R.id.item_permission_tv_name);
            iv_isSelect = itemView.findViewById(R.id.item_permission_iv_isSelect);
        }

        @Override
        public void bind(int position) {
            tv_Name.setText(data.get(position).getName());
            // The state comes from the bean, so a recycled row shows the right selection for its
            // position.
            iv_isSelect.setSelected(data.get(position).isSelect());
        }

        @Override
        public void OnItemClick(View view, int position) {
            // Toggle from the icon's current state, then copy it to the bean so getPermission sees
            // it.
            if (!iv_isSelect.isSelected()) {
                iv_isSelect.setSelected(true);
            } else {
                iv_isSelect.setSelected(false);
            }
            data.get(position).setSelect(iv_isSelect.isSelected());
        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }
}

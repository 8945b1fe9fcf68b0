/*
 * A popup grid for choosing a top-up amount, which writes the choice into a given EditText. The
 * constructor does all the work. It substitutes caller amounts when given, builds a fixed-size
 * popup with a transparent background from a layout found by name, and fills a
 * PopupWindowGridViewAdapter with one map per amount under the key "money". It then shows the
 * popup immediately and sets a click listener that writes back the chosen amount without its last
 * character and dismisses the popup.
 */
package com.pellaria.zjh.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付充值金额conf中Layout；网格式选择框<br>
 */
public class PaymentPopupWindow {
    // 全局activity，以便使用资源文件
    public Activity mActivity;
    // 定义网格式模板
    private PopupWindow selectPopupWindow;
    // 定义网格
    private GridView gridView;
    // 定义网格适配器的数据集合
    private ArrayList<HashMap<String, String>> alist;
    // 充值金额
    private String[] payAmounts = {"5元", "10元", "20元", "30元", "50元", "100元", "500元", "1000元"};
    // 网格适配器
    private PopupWindowGridViewAdapter adapter;

    /**
     * 充值金额选择框的构造函数
     *
     * @param activity 弹出选择框的界面
     * @param editText 接收所选金额的输入框
     * @param amounts  可选金额，为空时使用默认金额
     */
    public PaymentPopupWindow(Activity activity, final EditText editText, String[] amounts) {
        // 实例化全局activity
        this.mActivity = activity;

        // A null or empty array keeps the eight default amounts.
        if(amounts != null && amounts.length > 0){
            payAmounts = amounts;
        }
        // 设置PopupWindow的特性
        selectPopupWindow = new PopupWindow(activity);
        // 获取提醒对话框的布局样式
        View popwindowView = LayoutInflater.from(activity).inflate(mActivity.getResources().getIdentifier("hz_popupwindow", "layout", mActivity.getPackageName()), null, false);
        // 设置PopupWindow的界面内容
        selectPopupWindow.setHeight(dip2px(mActivity, 205));
        // The size is fixed in dp and converted by dip2px. For example, at density 2.0 the popup
        // is 486 px wide.
        selectPopupWindow.setWidth(dip2px(mActivity, 243));
        // Focusable so the popup receives input while it is shown.
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setContentView(popwindowView);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(android.R.color.transparent));
        selectPopupWindow.setBackgroundDrawable(dw);
        // 获取状态栏的高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height and added to the
        // vertical offset below.
        int statusBarHeight = frame.top;

        // 初始化对象
        gridView = (GridView) popwindowView.findViewById(mActivity.getResources().getIdentifier("popupwindow_gridview", "id", mActivity.getPackageName()));
        alist = new ArrayList<HashMap<String, String>>();
        int len = payAmounts.length;
        for (int i = 0; i < len; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("money", payAmounts[i]);
            alist.add(map);
        }
        adapter = new PopupWindowGridViewAdapter(mActivity, alist);
        gridView.setAdapter(adapter);
        // 弹出popupwindow
        selectPopupWindow.showAtLocation(editText, Gravity.TOP | Gravity.CENTER, 0, dip2px(mActivity, 120) + statusBarHeight);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击项的内容，去掉末尾的单位
                editText.setText(alist.get(position).get("money").substring(0, alist.get(position).get("money").length() - 1));
                selectPopupWindow.dismiss();
            }
        });
    }

    /**
     * 功能：将dip或者dp值换算为px值<br>
     */
    public int dip2px(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 205 dp at density
        // 1.5 gives 307.5 + 0.5, which truncates to 308.
        return (int) (value * scale + 0.5f);
    }
}

/*
 * Builds a go-to-top footer for a RecyclerView list and moves TV focus back to its first rows when
 * the footer's button is clicked. Each add method keeps the current footer while the adapter still
 * holds it. Otherwise it inflates a new footer, styles its button, attaches it and chooses a click
 * listener. Those listeners scroll to position 0 and then, through short posted tasks, call
 * focusItem and focusFirstChild. footerView is the state shared with the helper classes in this
 * package.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.adapter.BaseListAdapter;

import org.simple.eventbus.EventBus;

public class GotoTopFooter {

    /**
     * Holds the last inflated footer and is null until the first add call. AddFooterTask reads it
     * when it runs.
     */
    View footerView = null;

    private ThemeBackgroundHelper viewHelper = ThemeBackgroundHelper.getInstance();

    /**
     * 添加“回到首页”按钮,点击回到首页
     */
    public void addGotoTopFooter(Context mContext, final RecyclerView recyclerView, BaseListAdapter adapter, boolean isTips) {

        // If this footer is already attached to this adapter, the old footer and listener stay,
        // and the new isTips value is ignored.
        if(footerView != null && adapter.hasFooterView(footerView)){
            return ;
        }

        footerView = null;

        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.load_footer_goto_top, null);

            View reload_button = footerView.findViewById(R.id.btn_goto_top);
            viewHelper.applyConfirmBtnBackground(reload_button);
            adapter.addFooterView(footerView);

            reload_button.setOnClickListener(new GotoTopClickListener(this, recyclerView));

            View tipsView = footerView.findViewById(R.id.tv_goto_top_tips);
            if (tipsView != null) {
                // isTips only toggles the tips text, and a layout without tv_goto_top_tips is
                // accepted as is.
                tipsView.setVisibility(isTips ? View.VISIBLE : View.GONE);
            }
        }

    }


    /**
     * Works like addGotoTopFooter, except that a click first disables focus on the main page's
     * left tab and enables it again at the end of the TabDisableClickListener chain.
     */
    public void addGotoTopFooterWithTabDisable(Context mContext, final RecyclerView recyclerView, BaseListAdapter adapter, boolean isTips) {

        if(footerView != null && adapter.hasFooterView(footerView)){
            return ;
        }

        footerView = null;

        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.load_footer_goto_top, null);

            View reload_button = footerView.findViewById(R.id.btn_goto_top);
            viewHelper.applyConfirmBtnBackground(reload_button);
            adapter.addFooterView(footerView);

            reload_button.setOnClickListener(new TabDisableClickListener(this, recyclerView));

            View tipsView = footerView.findViewById(R.id.tv_goto_top_tips);
            if (tipsView != null) {
                tipsView.setVisibility(isTips ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Works like addGotoTopFooter, except that the footer is attached later by AddFooterTask and
     * clicks go through ScrollClickListener.
     */
    public void addGotoTopFooterDelayed(Context mContext, final RecyclerView recyclerView,BaseListAdapter adapter, boolean isTips) {

        if(footerView != null && adapter.hasFooterView(footerView)){
            return ;
        }

        footerView = null;

        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.load_footer_goto_top, null);

            View reload_button = footerView.findViewById(R.id.btn_goto_top);
            viewHelper.applyConfirmBtnBackground(reload_button);

            // The adapter receives the footer only when AddFooterTask runs from this 30 ms post,
            // not during this call.
            footerView.postDelayed(new AddFooterTask(this, adapter),30);

            reload_button.setOnClickListener(new ScrollClickListener(this, recyclerView));

            View tipsView = footerView.findViewById(R.id.tv_goto_top_tips);
            if (tipsView != null) {
                tipsView.setVisibility(isTips ? View.VISIBLE : View.GONE);
            }
        }

    }


    /**
     * 在第line行中查找itemId对应的可见控件并请求焦点，成功返回true
     */
    final boolean focusItem(RecyclerView recyclerView, int line, int itemId) {
        Logger.d("focusItem", "focusItem line:"+line + " itemId:"+itemId) ;
        // Requires a LinearLayoutManager, because the cast fails for any other layout manager.
        LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager() ;
        // line is an adapter position. The view is null when that position has no laid-out view,
        // and the method then returns false.
        View view = manager.findViewByPosition(line);
        if(view != null) {
            View targetView = view.findViewById(itemId);
            // A target that exists but is not VISIBLE counts as a miss, so callers fall through to
            // their next choice.
            if(targetView != null && targetView.getVisibility() == View.VISIBLE) {
                targetView.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Gives focus to the first of the group's first three children that accepts it. For example,
     * with 8 children where child 0 refuses and child 1 accepts, child 1 gets focus and the loop
     * stops. Children from index 3 on are never tried.
     */
    public static void focusFirstChild(ViewGroup viewGroup) {
        if(viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for(int i = 0; i < childCount; i++) {
                if(i < 3) {
                    View child = viewGroup.getChildAt(i);
                    if(child != null && child.requestFocus()) {
                        break;
                    }
                }
            }
        }
        // Posted even when viewGroup is null or no child took focus.
        EventBus.getDefault().post(1, "action_photo_refresh_state") ;
    }
}

/*
 * Shows a fixed list of six approval-history records in a ListView. The view is inflated only once
 * and kept in mView, so later onCreateView calls return the same view with its adapter already
 * set. xUtils injection fills lv_eah before initData builds the list and binds the adapter.
 * onDestroyView detaches the kept view from its parent so it can be returned again.
 */
package com.velnora.yonyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.ExamineApprovalHistoryAdapter;
import com.velnora.yonyou.entity.ExamineApprovalHistoryData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExamineApprovalHistoryFragment extends LazyFragment {
	@ViewInject(R.id.lv_eah)
	private ListView lv_eah;
	private boolean isPrepared;

	private View mView;// 这个为了保存fragment中的视图,防止切换fragment时,数据重新被加载

	/**
	 * Filled only by initData, which runs once per fragment instance because of the mView check,
	 * so entries are never added twice.
	 */
	private List<ExamineApprovalHistoryData> examineApprovalHistoryList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.examine_approval_history_fragment_layout, container, false);

			// Injection must come before initData, which uses lv_eah; without it the setAdapter
			// call would hit a null field.
			x.view().inject(this, mView);

			// 初始化Fragment数据(只在视图初始化的时候执行)
			initData();
		}

		isPrepared = true;
		lazyLoad();

		return mView;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	private void initData() {
		// 添加订单操作记录
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(false, "发布订单", "", "2018.05.22 03:09:35", 0, ""));
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(true, "采购审核", "小王", "2018.05.22 03:10:24", 1, ""));
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(true, "仓库审核", "小明", "2018.05.22 03:11:06", 1, ""));
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(true, "总监审核", "赵总监", "2018.05.22 03:12:45", 2, "驳回理由:商品缺货。"));
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(true, "经理审核", "张总监", "2018.05.22 03:13:22", 3, "驳回理由:商品库存不足"));
		examineApprovalHistoryList.add(new ExamineApprovalHistoryData(false, "审核完成", "", "2018.05.22 03:13:22", 0, ""));

		lv_eah.setAdapter(new ExamineApprovalHistoryAdapter(getActivity().getApplicationContext(), examineApprovalHistoryList));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The same view object is returned by the next onCreateView; if it still had a parent,
		// adding it to the new container would throw IllegalStateException.
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}

}

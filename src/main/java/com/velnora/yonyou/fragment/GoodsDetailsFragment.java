/*
 * Shows the goods lines and the total of one sale order taken from the host activity's intent.
 * Each onCreateView reads the login Sid from the LoginData preferences and the serialized order
 * bean. Only the first call inflates the layout, injects the views and fills them through
 * initData, and mView keeps that view for later calls. GetOrderDetailRequest posts the Sid and an
 * order ID with xUtils and parses the JSON reply with fastjson. On error code -1 it stores the
 * detail list, shows the formatted total and calls initData again.
 */
package com.velnora.yonyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.GoodsDetailsAdapter;
import com.velnora.yonyou.entity.GetSaleOrderListData;
import com.velnora.yonyou.entity.OrderDetailData;
import com.velnora.yonyou.utils.DecimalFormatUtils;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description 商品详情Fragment
 */

public class GoodsDetailsFragment extends LazyFragment {
	@ViewInject(R.id.lv_goodsDetails)
	private ListView lv_goodsDetails;
	@ViewInject(R.id.text_totalPrice)
	private TextView text_totalPrice;
	private boolean isPrepared;
	private View mView;// 这个为了保存fragment中的视图,防止切换fragment时,数据重新被加载

	private GetSaleOrderListData.DataBean getSaleOrderListDataList;

	private OrderDetailData orderDetailData;// 订单明细数据
	private SharedPreferences sp;

	private String Sid = "";
	private List<GetSaleOrderListData.DataBean.ItemBean> goodsList;
	private List<OrderDetailData.ResultBean.OrderDetailsBean> orderDetailList;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Runs on every onCreateView, even when the view is reused; Sid is null if no login has
		// stored it.
		sp = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		Sid = sp.getString("Sid", null);
		Intent intent = getActivity().getIntent();
		// The host activity must be started with extras holding this key; if the intent has no
		// extras, getExtras() returns null and this line throws.
		getSaleOrderListDataList = (GetSaleOrderListData.DataBean) intent.getExtras().getSerializable("getSaleOrderListDataList");
		goodsList = getSaleOrderListDataList.getItem();
		if (mView == null) {
			mView = inflater.inflate(R.layout.goods_details_fragment_layout, container, false);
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

	/**
	 * @Description 获取订单详情请求
	 * @param sid
	 *            uuid
	 * @param id
	 *            订单ID
	 * @param url
	 *            请求地址
	 */
	private void GetOrderDetailRequest(String sid, String id, String url) {
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("Sid", sid);
		params.addBodyParameter("ID", id);
		// 5 * 1000 ms gives a 5 second connect timeout.
		params.setConnectTimeout(5 * 1000);
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Log.e("订单明细==", result.toString());
				orderDetailData = JSON.parseObject(result.toString(), OrderDetailData.class);
				// Error code -1 marks success; any other code shows the server's reason as a
				// toast.
				if (orderDetailData.getError_code() == -1) {
					orderDetailList = orderDetailData.getResult().getOrderDetails();
					String totalPrice = DecimalFormatUtils.formatDecimal(orderDetailData.getResult().getTotal());
					text_totalPrice.setText(totalPrice);  // 订单总金额
					initData();
				} else {
					ToastUtil.showToast(getActivity().getApplicationContext(), orderDetailData.getReason());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are split by the device's network state: with no network the user sees
				// a connection message, and any other error is logged and reported as a timeout.
				if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
					ToastUtil.showToast(getActivity().getApplicationContext(), "网络连接失败,请稍后再试!");
				} else {
					Log.e("error==", ex.toString());
					ToastUtil.showToast(getActivity().getApplicationContext(), "请求超时!");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("Cancelled==", "请求取消!");
			}

			@Override
			public void onFinished() {
				Log.e("Finished==", "请求结束!");
			}
		});
	}

	/**
	 * Uses the injected views and goodsList, so it must run only after injection and after
	 * goodsList is read in onCreateView.
	 */
	private void initData() {
		text_totalPrice.setText(getSaleOrderListDataList.getItotalmoney());
		lv_goodsDetails.setAdapter(new GoodsDetailsAdapter(getActivity().getApplicationContext(), goodsList));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the kept view lets the next onCreateView return it into a new container
		// without an IllegalStateException.
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}

}

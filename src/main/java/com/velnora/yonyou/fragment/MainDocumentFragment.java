/*
 * Shows the header fields of one sale order and lets the user dial its contact. Each onCreateView
 * reads the login Sid from the LoginData preferences and the serialized order bean from the host
 * activity's intent. Only the first call inflates the layout, injects the views with xUtils,
 * registers the call button listener and fills the text views through initData; mView keeps that
 * view for later calls. Tapping the call button reads the contact name and phone number shown on
 * screen, asks for confirmation in a dialog and opens the dialer. GetOrderDetailRequest posts Sid
 * and an ID and, on success, refills the views from the same bean.
 */
package com.velnora.yonyou.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.GetSaleOrderListData;
import com.velnora.yonyou.entity.OrderDetailData;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description 主单据Fragment
 */

public class MainDocumentFragment extends LazyFragment implements View.OnClickListener {
	@ViewInject(R.id.text_BillCode)
	private TextView text_BillCode;
	@ViewInject(R.id.text_BillDate)
	private TextView text_BillDate;
	@ViewInject(R.id.text_deliveryDate)
	private TextView text_deliveryDate;
	@ViewInject(R.id.text_CustomerName)
	private TextView text_CustomerName;
	@ViewInject(R.id.text_Total)
	private TextView text_Total;
	@ViewInject(R.id.text_StorageName)
	private TextView text_StorageName;
	@ViewInject(R.id.text_StorageAddress)
	private TextView text_StorageAddress;
	@ViewInject(R.id.text_ContactName)
	private TextView text_ContactName;
	@ViewInject(R.id.text_phoneNo)
	private TextView text_phoneNo;
	@ViewInject(R.id.text_remarks)
	private TextView text_remarks;
	@ViewInject(R.id.btn_call)
	private Button btn_call;
	@ViewInject(R.id.text_null)
	private TextView text_null;

	private boolean isPrepared;

	private View mView;// 这个为了保存fragment中的视图,防止切换fragment时,数据重新被加载

	private GetSaleOrderListData.DataBean getSaleOrderListDataList;

	private OrderDetailData orderDetailData;// 订单明细数据

	private SharedPreferences sp;

	private String Sid = "";
	private String ID = "";
	private String orderType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		Sid = sp.getString("Sid", null);
		Intent intent = getActivity().getIntent();
		// The host activity must pass this serialized bean; if the intent has no extras,
		// getExtras() returns null and this line throws.
		getSaleOrderListDataList = (GetSaleOrderListData.DataBean) intent.getExtras().getSerializable("getSaleOrderListDataList");
		if (mView == null) {
			mView = inflater.inflate(R.layout.main_document_fragment_layout, container, false);

			// Injection has to run before onClickView and initData, which both use the injected
			// views.
			x.view().inject(this, mView);

			onClickView();
			// 初始化Fragment数据(只在视图初始化的时候执行)
			initData();
		}

		isPrepared = true;
		lazyLoad();

		return mView;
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
		Log.e("ID==", ID);
		// Connect timeout of 5 * 1000 ms, that is 5 seconds.
		params.setConnectTimeout(5 * 1000);
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Log.e("订单明细==", result.toString());
				orderDetailData = JSON.parseObject(result.toString(), OrderDetailData.class);
				// -1 is the success code, and any other code shows the server's reason as a toast;
				// initData reads only the order bean, not orderDetailData.
				if (orderDetailData.getError_code() == -1) {
					initData();
				} else {
					ToastUtil.showToast(getActivity().getApplicationContext(), orderDetailData.getReason());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// With no network the user sees a connection message; any other error is logged
				// and reported as a timeout.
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

	private void initData() {
		// Each field is set only when non-null, so a missing value leaves the text the layout
		// already shows.
		if (getSaleOrderListDataList.getCcode() != null) {
			text_BillCode.setText(getSaleOrderListDataList.getCcode());
		}
		if (getSaleOrderListDataList.getDdate() != null) {
			text_BillDate.setText(getSaleOrderListDataList.getDdate());
		}
		if (getSaleOrderListDataList.getCstname() != null) {
			text_deliveryDate.setText(getSaleOrderListDataList.getCstname());
		}
		if (getSaleOrderListDataList.getItotalmoney() != null) {
			text_Total.setText(getSaleOrderListDataList.getItotalmoney());
		}
		if (getSaleOrderListDataList.getCcusname() != null) {
			text_CustomerName.setText(getSaleOrderListDataList.getCcusname());
		}
		if (getSaleOrderListDataList.getCpersonname() != null) {
			text_ContactName.setText(getSaleOrderListDataList.getCpersonname());
		}
	}

	private void onClickView() {
		btn_call.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// Only btn_call is registered with this listener in onClickView, so any other id falls to
		// the empty default.
		switch (v.getId()) {

		case R.id.btn_call:
			// Both values are taken as displayed and trimmed; initData writes no phone number, so
			// text_phoneNo holds whatever the layout set.
			String contacts = text_ContactName.getText().toString().trim();
			String phoneNo = text_phoneNo.getText().toString().trim();
			// 调用拨打电话窗口
			showCallDialog(contacts, phoneNo);

			break;

		default:
			break;
		}

	}

	/**
	 * 拨打电话窗口
	 *
	 * @param contacts
	 *            联系人
	 * @param phoneNo
	 *            手机号
	 */
	private void showCallDialog(String contacts, final String phoneNo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("确认拨打给" + contacts + "?");
		// The message re-reads text_phoneNo, which gives the same trimmed number that onClick
		// passed in as phoneNo.
		builder.setMessage(text_phoneNo.getText().toString().trim());
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 系统内置的电话action
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// 传递号码--采用URI来传递数据
				Uri data = Uri.parse("tel:" + phoneNo);
				intent.setData(data);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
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

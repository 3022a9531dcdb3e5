/*
 * Collects the header of a sales order (type, customer, branch, warehouse, address, delivery date,
 * remarks) and its goods lines, then posts them as JSON to one of two server URLs. Each field is
 * filled by a separate picker screen started for a result; the request code it uses chooses the
 * branch in onActivityResult that copies the returned extras into fields and labels. The goods
 * lines live in the class-level AppData.goodsList, which this activity, its adapter callbacks and
 * the submit step all read and change in place. Every change to quantities or lines ends with
 * notifyDataSetChanged and setTotalPrice, so the list and the total label stay in step.
 */
package com.velnora.yonyou.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.OrderGoodsAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.constant.AppData;
import com.velnora.yonyou.entity.GoodsQueryData;
import com.velnora.yonyou.entity.InsertsoParams;
import com.velnora.yonyou.entity.SubmitOrderData;
import com.velnora.yonyou.utils.DecimalFormatUtils;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;
import com.velnora.yonyou.view.MyListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Handles clicks for every tappable field itself and receives the row plus, minus and edit
 * callbacks from OrderGoodsAdapter.
 */
public class IssuedOrderActivity extends BaseActivity implements View.OnClickListener, OrderGoodsAdapter.GoodsNumListener {

	@ViewInject(R.id.relative_back)
	private RelativeLayout relative_back;
	@ViewInject(R.id.text_customer)
	private TextView text_customer;
	@ViewInject(R.id.text_wareHouse)
	private TextView text_wareHouse;
	@ViewInject(R.id.text_companyBranchList)
	private TextView text_companyBranchList;
	@ViewInject(R.id.text_deliveryDate)
	private TextView text_deliveryDate;
	@ViewInject(R.id.edit_remarks)
	private EditText edit_remarks;
	@ViewInject(R.id.text_totalOrder)
	private TextView text_totalOrder;
	@ViewInject(R.id.text_submitOrder)
	private TextView text_submitOrder;
	@ViewInject(R.id.lv_orderGoodsList)
	private MyListView lv_orderGoodsList;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	@ViewInject(R.id.text_orderGoods)
	private TextView text_orderGoods;
	@ViewInject(R.id.text_StorageAddress)
	private TextView text_StorageAddress;
	@ViewInject(R.id.text_orderType)
	private TextView text_orderType;

	/**
	 * Holds a code from "01" to "04". It stays empty until a type comes back under request code
	 * 800. It picks the adapter's mode and the submit URL.
	 */
	private String orderType = "";
	private GoodsQueryData goodsData = new GoodsQueryData();
    /**
     * Filled from the customer result. While it is empty, the branch picker refuses to open.
     */
    private String companyId = "";
	private String companyBranchId = "";
	private String ID = "";
	private String BillCode = "";
	private String deliveryDate = "";
	/**
	 * Written only by setTotalPrice and mirrors the sum shown in text_totalOrder.
	 */
	private Double Total = 0.00;
	private String remarks = "";
	private String Deposit = "0.00";
	private String Address = "";
	private String customerCode="";
	private TimePickerView pvTime;
	/**
	 * These three fields are set in onCreate before initTimePicker reads them as the earliest date
	 * the picker allows.
	 */
	private int day;
	private int month;
	private int year;
	private String date;
	/**
	 * Reused for every submit and cleared first, so a retry after a failed request does not repeat
	 * lines.
	 */
	private List<InsertsoParams.ItemBean> itemList = new ArrayList<InsertsoParams.ItemBean>();
	private InsertsoParams.ItemBean item;
	private OrderGoodsAdapter adapter;
	private SubmitOrderData submitOrderData;
	private String userName = "";
	private SharedPreferences sp;
	/**
	 * Comes from the warehouse result and is sent as cwhcode.
	 */
	private String storageId = "";
	/**
	 * Created on first use and reused for later submits.
	 */
	private ProgressDialog progressDialog = null;
	private Integer HasOtherProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issued_order);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		sp = getSharedPreferences("LoginData", MODE_PRIVATE);
		// The null default means a missing login entry gives a null person name in the request.
		userName = sp.getString("userName", null);

		year = DateTime.now().getYear();
		// Calendar.set below takes a zero-based month, so one is taken off the one-based month. In
		// March this gives 2, which Calendar reads as March.
		month = DateTime.now().getMonthOfYear() - 1;
		day = DateTime.now().getDayOfMonth();
		// Uses the same yyyy-MM-dd pattern as getTime, so a default date and a picked date look
		// alike to the server.
		date = DateTime.now().toString("yyyy-MM-dd");
		text_deliveryDate.setText(date);
		deliveryDate = text_deliveryDate.getText().toString();
		// The watcher is attached after the default date is set, so that first setText does not
		// fire it. initTimePicker must run after year, month and day are assigned.
		onClickView();
		initTimePicker();
		cursorVisible();
		textListener();
		// Started from OrderTypeActivity: the type is taken as from the order-type picker.
		if (getIntent().hasExtra("orderType")) {
			// Replays the launch Intent through the order-type branch. The labels, the adapter and
			// the long-click handler are then set up exactly as if the type had been picked.
			onActivityResult(800, RESULT_OK, getIntent());
		}
	}

	/**
	 * 判断输入框是否为空，是否可以提交订单
	 */
	private void textListener() {
		// One watcher is shared by all four fields. Each change checks customer, warehouse and
		// date again together.
		TextChange textChange = new TextChange();
		text_customer.addTextChangedListener(textChange);
		text_wareHouse.addTextChangedListener(textChange);
		text_companyBranchList.addTextChangedListener(textChange);
		text_deliveryDate.addTextChangedListener(textChange);

	}

	private void onClickView() {
		relative_back.setOnClickListener(this);
		text_customer.setOnClickListener(this);
		text_wareHouse.setOnClickListener(this);
		text_companyBranchList.setOnClickListener(this);
		text_deliveryDate.setOnClickListener(this);
		text_orderGoods.setOnClickListener(this);
		text_submitOrder.setOnClickListener(this);
		text_StorageAddress.setOnClickListener(this);
		text_orderType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each picker has its own request code, and onActivityResult matches the same number: 100
		// customer, 300 warehouse, 400 branch, 600 goods, 700 address, 800 type.
		switch (v.getId()) {
		case R.id.relative_back:
			finish();
			break;
		case R.id.text_StorageAddress:
			Bundle bundle_sa = new Bundle();
			intent = new Intent();
			intent.setClass(this, SetAddressActivity.class);
			// Passes the current label so the address screen can start from it.
			bundle_sa.putString("address", text_StorageAddress.getText().toString());
			intent.putExtras(bundle_sa);
			startActivityForResult(intent, 700);
			break;
		case R.id.text_companyBranchList:
		if("".equals(companyId)){
			ToastUtil.showToast(getApplicationContext(), "请先选择客户!");
		}else {
			intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, SelectCompanyBranchListActivity.class);
			bundle.putString("companyId", companyId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 400);
		}
			break;
		case R.id.text_customer:
			// The branch and the address belong to the previous customer, so they are cleared
			// before a new one is picked.
			text_companyBranchList.setText("");
			text_StorageAddress.setText("");
			companyBranchId = "";
			intent = new Intent();
			intent.setClass(this, SelectCustomerActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.text_deliveryDate:
			if (pvTime != null) {
				pvTime.show();
			}
			break;

		case R.id.text_orderGoods:
			intent = new Intent();
			intent.setClass(this, SelectGoodsActivity.class);
			startActivityForResult(intent, 600);
			break;
		case R.id.text_orderType:
			intent = new Intent();
			intent.setClass(this, SelectOrderTypeActivity.class);
			startActivityForResult(intent, 800);
			break;
		case R.id.text_submitOrder:
			// The dimmed button is only a visual cue. This check is what stops a submit without a
			// customer, a warehouse or a date. Branch, type and address are not checked here.
			if (!(text_customer.getText().toString()).equals("") && !(text_wareHouse.getText().toString()).equals("")
					&& !(text_deliveryDate.getText().toString()).equals("")) {
				if (AppData.goodsList.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请添加商品!", Toast.LENGTH_SHORT).show();
				} else {
					remarks = edit_remarks.getText().toString();
					InsertsoParams insertsoParams = new InsertsoParams();
					insertsoParams.setCcode("");
					insertsoParams.setCstname(orderType);
					insertsoParams.setDdate(deliveryDate);
					insertsoParams.setCcuscode(customerCode);
					insertsoParams.setCpersonname(userName);
					insertsoParams.setCwhcode(storageId);
					itemList.clear();
					// Each goods line becomes one ItemBean. The quantity and the unit price are
					// sent as their String.valueOf text.
					for (int i = 0; i < AppData.goodsList.size(); i++) {
						item = new InsertsoParams.ItemBean();
						item.setCinvcode(AppData.goodsList.get(i).getCode());
						item.setIquantity(String.valueOf(AppData.goodsList.get(i).getGoodsNum()));
						item.setItaxunitprice(String.valueOf(AppData.goodsList.get(i).getPrice()));
						// The line total is unit price times quantity, multiplied as decimals so
						// that 0.1 and 3.0 give "0.3" with no binary noise; 2.5 and 3.0 give "7.5".
						item.setIsum(String.valueOf(BigDecimal.valueOf(AppData.goodsList.get(i).getPrice()).multiply(BigDecimal.valueOf(AppData.goodsList.get(i).getGoodsNum())).doubleValue()));
						item.setCinvcode(AppData.goodsList.get(i).getGoodsId());
						itemList.add(item);
					}
					insertsoParams.setItem(itemList);
					// Types 01 to 03 post to the insert URL and 04 to the return URL. Any other
					// value, the empty one included, shows no dialog and sends nothing.
					switch(orderType){
					 case "01":
					 case "02":
					 case "03":
					  	 // The dialog is shown before the request starts. onFinished hides it
					  	 // whatever the outcome.
					  	 showProgressDialog();
						 SubmitOrderRequest(insertsoParams, BaseApplication.url_insertso);
						 break;
					 case "04":
					  	 showProgressDialog();
						 SubmitOrderRequest(insertsoParams, BaseApplication.url_returnorder);
						 break;
					}
					
					
				}
			} else {
				Toast.makeText(getApplicationContext(), "请完善订单信息!", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.text_wareHouse:
			intent = new Intent();
			intent.setClass(this, SelectWareHouseActivity.class);
			startActivityForResult(intent, 300);
			break;
		}
	}

	/**
	 * 提交订单请求
	 * 
	 * @param insertsoParams
	 * @param url
	 */
	private void SubmitOrderRequest(InsertsoParams insertsoParams, String url) {
		// The parameters are serialized with Gson and sent as a raw JSON body, with a connect
		// timeout of 5000 ms.
		String json = new Gson().toJson(insertsoParams);
		RequestParams params = new RequestParams(url);
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		
		Log.e("提交订单传参==", json);
		
		params.setConnectTimeout(5 * 1000);
		x.http().post(params, new CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Log.e("提交订单请求结果==", result.toString());
				// The reply is parsed again with fastjson. Its success flag decides between
				// clearing the form and only showing the server message.
				submitOrderData = JSON.parseObject(result.toString(), SubmitOrderData.class);
				
				// On success every header label and the goods list are emptied so the next order
				// starts blank. The total label goes back to 0.00.
				if (submitOrderData.isSuccess()) {
					AppData.goodsList.clear();
					ToastUtil.showToast(getApplicationContext(), submitOrderData.getMsg());
					text_orderType.setText("");
					// The next order needs its type picked again, as the empty label shows.
					orderType = "";
					text_customer.setText("");
					text_StorageAddress.setText("");
					text_wareHouse.setText("");
					text_deliveryDate.setText("");
					text_totalOrder.setText("0.00");
					AppData.goodsList.clear();
					adapter.notifyDataSetChanged();
					// Dims the button again. The watcher only ever raises it back to full opacity.
					text_submitOrder.setAlpha(0.5f);
				
				} else {
					ToastUtil.showToast(getApplicationContext(), submitOrderData.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// With no network the user sees a connection message. Every other error, whatever
				// its cause, shows the timeout message.
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
				} else {
					Log.e("error==", ex.toString());
					ToastUtil.showToast(getApplicationContext(), "请求超时!");
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.e("Cancelled==", "请求取消!");
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel alike, which is why the dialog is dismissed
				// here and not in each branch.
				Log.e("Finished==", "请求结束!");
				disMissProgressDialog();
			}
		});

	}

	/**
	 * 时间选择器 （选择日期）
	 */
	private void initTimePicker() {
		// The picker opens on the current moment. Its range runs from today, built from the stored
		// fields, to 31 December 2100, since month 11 is December in Calendar's zero-based months.
		Calendar selectedDate = Calendar.getInstance();
		Calendar sDate = Calendar.getInstance();
		sDate.set(year, month, day);
		Calendar eDate = Calendar.getInstance();
		eDate.set(2100, 11, 31);
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// A picked date is kept in both date and deliveryDate. The label change also fires
				// the shared watcher.
				IssuedOrderActivity.this.date = getTime(date);
				text_deliveryDate.setText(IssuedOrderActivity.this.date);
				deliveryDate = text_deliveryDate.getText().toString();
			}
		}).setType(new boolean[] { true, true, true, false, false, false }).setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false).setDividerColor(Color.DKGRAY).setContentSize(18).setDate(selectedDate)
				.setRangDate(sDate, eDate).setBackgroundId(getResources().getColor(R.color.colorTrans))
				.setDecorView(null).setCancelColor(getResources().getColor(R.color.colorRed))
				.setSubmitColor(getResources().getColor(R.color.colorRed)).build();

	}

	private String getTime(Date date) {// 可根据需要自行截取数据显示
		// A new formatter is made on each call, and it shares the pattern used for the default
		// date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked. Each branch acts only when an Intent came back, so a screen
		// closed without one leaves the fields as they were.
		switch (requestCode) {
		case 100:
			// 获取客户名称，地址
			if (data != null) {
				String customerName ="";
				// Any exception inside is printed, and the steps after it in this block are
				// skipped.
				try {
					customerName = data.getStringExtra("customerName");
					Address = data.getStringExtra("customerAddress");
					companyId = data.getStringExtra("companyId");
					customerCode = data.getStringExtra("customerCode");
					// 设置客户名称，地址
					text_customer.setText(customerName);
					// An empty address shows a placeholder label. Otherwise the returned address
					// is shown.
					if ("".equals(Address)) {
						text_StorageAddress.setText("无");
					} else {
						text_StorageAddress.setText(Address);
					}
					// 当客户发生变化，则清空商品
					AppData.goodsList.clear();
					// 更新商品列表
					adapter.notifyDataSetChanged();
					text_totalOrder.setText("0.000000");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			break;
		case 300:// 选择仓库

			if (data != null) {
				// The warehouse name goes to the label, and its id is kept for the request.
				String wareHouse = data.getExtras().getString("wareHouse");
				storageId = data.getExtras().getString("storageId");
				text_wareHouse.setText(wareHouse);
			}

			break;
		case 400:
			// 选择公司的子公司，分公司
			if (data != null) {
				String companyBranch = data.getExtras().getString("companyBranch");
				companyBranchId = data.getExtras().getString("companyBranchId");
				text_companyBranchList.setText(companyBranch);
			}
			break;

		case 600:// 选择商品

			if (data != null) {
				// The adapter is rebuilt with the current orderType because it receives the type
				// only at construction.
				adapter = new OrderGoodsAdapter(getApplicationContext(), AppData.goodsList, orderType);
				adapter.setmOnGoodsNumListener(this);
				lv_orderGoodsList.setAdapter(adapter);
				lv_orderGoodsList.setSelection(lv_orderGoodsList.getBottom());
				setTotalPrice();

				// A long press asks before deleting the pressed line. Returning false leaves the
				// event unconsumed.
				lv_orderGoodsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(IssuedOrderActivity.this);
						builder.setTitle("提示").setMessage("是否删除商品？").setIcon(android.R.drawable.ic_dialog_info);
						builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Removes by the captured position, then refreshes the rows and
								// the total.
								AppData.goodsList.remove(position);
								adapter.notifyDataSetChanged();
								setTotalPrice();
							}
						});

						builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
						return false;
					}
				});
			}
			break;
		case 700:
			if (data != null) {
				// Replaces both the stored and the shown address with the edited one.
				Address = data.getExtras().getString("address");
				text_StorageAddress.setText(Address);
			}
			break;
		case 800:
			if(data != null){
				
				orderType = data.getExtras().getString("orderType");
				// Each known code gets its label. An unknown code is still stored, but the label
				// keeps its old text.
				switch(orderType){
				 case "01":
					 text_orderType.setText("销售");
					 break;
				 case "02":
					 text_orderType.setText("赠品");
					 break;
				 case "03":
					 text_orderType.setText("买一送一");
					 break;
				 case "04":
					 text_orderType.setText("销售退回");
					 break;
				}
				// Repeats the goods-result setup so the rows follow the newly picked type.
				adapter = new OrderGoodsAdapter(getApplicationContext(), AppData.goodsList, orderType);
				adapter.setmOnGoodsNumListener(this);
				lv_orderGoodsList.setAdapter(adapter);
				lv_orderGoodsList.setSelection(lv_orderGoodsList.getBottom());
				setTotalPrice();

				lv_orderGoodsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(IssuedOrderActivity.this);
						builder.setTitle("提示").setMessage("是否删除商品？").setIcon(android.R.drawable.ic_dialog_info);
						builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								AppData.goodsList.remove(position);
								adapter.notifyDataSetChanged();
								setTotalPrice();
							}
						});

						builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
						return false;
					}
				});
			
			}
			break;
		}

	}
	
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list outlives the activity, so it is emptied here. Otherwise these goods would show
		// up in the next order.
		AppData.goodsList.clear();
		// A request still running would dismiss the dialog after its window is gone.
		disMissProgressDialog();
	}

	@Override
	public void minusGoodsNum(Integer position) {
		// Lowers the quantity by one with a floor of zero. For example, 0.5 becomes -0.5 and then
		// 0, so the line is removed.
		double minusCount = AppData.goodsList.get(position).getGoodsNum();
		minusCount = minusCount - 1.0;

		if (minusCount < 0) {
			minusCount = 0;
		}

		AppData.goodsList.get(position).setGoodsNum(minusCount);

		// Removes every zero-quantity line, not only this one. The j-- makes the element that
		// shifted into slot j get checked too.
		for (int j = 0; j < AppData.goodsList.size(); j++) {
			if (AppData.goodsList.get(j).getGoodsNum() == 0.0) {
				AppData.goodsList.remove(j);
				j--;
			}
		}
		adapter.notifyDataSetChanged();
		setTotalPrice();
	}

	@Override
	public void editGoodsNum(View itemView, Integer position) {
		// The new quantity is read from the row's own EditText, which the adapter passes in.
		EditText edit_goodsNum = (EditText) itemView.findViewById(R.id.edit_goodsNum);
		String goodsNum = edit_goodsNum.getText().toString().trim();
		// 点击完成，关闭软键盘
		closeInputManger();

		// Empty or zero input removes the line. Text that is not a number, such as ".", is refused
		// and the line shows its quantity again.
		try {
			Double.parseDouble(goodsNum.equals("") ? "0" : goodsNum);
		} catch (NumberFormatException e) {
			ToastUtil.showToast(getApplicationContext(), "输入有误，请重新输入!");
			adapter.notifyDataSetChanged();
			return;
		}
		// For example, "0.0" parses to zero and the line is removed, while "2.5" sets the quantity
		// to 2.5.
		if (goodsNum.equals("") || Double.parseDouble(goodsNum) == 0.0) {
			AppData.goodsList.get(position).setGoodsNum(0.00);
			// 删除0的对象
			for (int j = 0; j < AppData.goodsList.size(); j++) {
				if (AppData.goodsList.get(j).getGoodsNum() == 0.0) {
					AppData.goodsList.remove(j);
					j--;
				}
			}
			adapter.notifyDataSetChanged();
			setTotalPrice();

		} else {
			AppData.goodsList.get(position).setGoodsNum(Double.parseDouble(goodsNum));
			adapter.notifyDataSetChanged();
			setTotalPrice();
		}

	}

	@Override
	public void plusGoodsNum(Integer position) {
		// Adds exactly one to the current quantity, with no upper limit.
		double goodsNum = AppData.goodsList.get(position).getGoodsNum();
		goodsNum = goodsNum + 1.0;
		AppData.goodsList.get(position).setGoodsNum(goodsNum);
		adapter.notifyDataSetChanged();
		setTotalPrice();
	}

	// 隐藏软键盘
	private void closeInputManger() {

		// peekDecorView returns null before the window exists, and in that case nothing is hidden.
		View v = getWindow().peekDecorView();
		if (v != null) {
			// 定义一个InputMethodManager 对象来显示、隐藏输入法
			InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
	}

	class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The three flags stand for customer, warehouse and delivery date. Branch text is not
			// part of the check.
			boolean customer = false;
			boolean wareHouse = false;
			boolean bill = false;

			if (text_customer.getText().length() > 0) {
				customer = true;
			} else {
				customer = false;
			}
			if (text_wareHouse.getText().length() > 0) {
				wareHouse = true;
			} else {
				wareHouse = false;
			}
			if (text_deliveryDate.getText().length() > 0) {
				bill = true;
			}

			// The button only brightens once all three are filled. This watcher never dims it
			// again.
			if (customer & wareHouse & bill) {
				text_submitOrder.setAlpha(1.0f);

			}
		}

	}

	/**
	 * Adds up each line's getTotalPrice. An empty list gives 0. The label shows the formatted
	 * value, and Total keeps the raw double.
	 */
	private void setTotalPrice() {
		double total = 0.00;
		for (GoodsQueryData goodsQueryData : AppData.goodsList) {
			total += goodsQueryData.getTotalPrice();
		}
		text_totalOrder.setText(DecimalFormatUtils.formatDecimal(total));
		Total = total;
	}

	private void cursorVisible() {
		// 获取Activity的根视图
		final View decorView = getWindow().getDecorView();
		// Fires on every layout pass. The remarks cursor is shown only while the keyboard appears
		// to be open.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 键盘弹出或隐藏时视图变化会反复回调这里
				Rect rect = new Rect();
				// 获取当前页面窗口的显示范围
				decorView.getWindowVisibleDisplayFrame(rect);
				int screenHeight = decorView.getRootView().getHeight();
				// For example, with a 2000 px root view and a visible bottom of 1200, the
				// difference is 800. That is more than 500, so the keyboard counts as shown.
				int heightDifference = screenHeight - rect.bottom;
				boolean isKeyBoardShow;
				if (heightDifference > screenHeight / 4) {
					// 大小超过屏幕的1/4为软键盘弹起
					// 弹起
					isKeyBoardShow = true;
				} else {
					// 隐藏
					isKeyBoardShow = false;
				}
				if (isKeyBoardShow) {
					// 显示自己应该显示的内容（弹出键盘）
					edit_remarks.setCursorVisible(true);

				} else {
					edit_remarks.setCursorVisible(false);
				}
			}
		});
	}

	private void showProgressDialog() {
		// The dialog can be cancelled by the user. Closing it does not stop the request, whose
		// callbacks still run.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("订单提交中...");
		progressDialog.show();
	}

	private void disMissProgressDialog() {
		// Guards the case where no submit was ever made, as onDestroy calls this regardless.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}

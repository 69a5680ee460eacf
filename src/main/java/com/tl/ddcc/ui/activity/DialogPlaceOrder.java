/*
 * Shows an order confirmation dialog for one service, with its name and price, and lets the user
 * switch between an instant order (orderType "1") and a booked one (orderType "2"). The
 * constructor only stores the values. onCreate builds the views, fills the hour and minute
 * spinners and sets the starting mode from orderType. The two label click handlers then change
 * orderType and show or hide the time pickers, while the two inner listeners copy the chosen
 * spinner rows into hourSelect and minutesSelect. The cancel button dismisses the dialog.
 */
package com.tl.ddcc.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.tl.ddcc.R;

import java.util.ArrayList;

public class DialogPlaceOrder extends Dialog{

	private TextView serverTv;
	private TextView priceTv;
	private TextView instantTv;
	private TextView subscribeTv;
	private TextView msubscribeTime;
	private Button orderBt;
	private Button cancelBt;
	private TextView type_tv;
	private String mobile;
	private Context context;
	private String userId;
	private String serverId;
	private String serverName;
	private String serverPrice;
	private String productiId;
	private String productType;
	private String lati;
	private String longi;
	/**
	 * Holds "1" for instant or "2" for booked; onCreate and both label handlers call equals on it,
	 * so it must not be null, and the handlers overwrite it when the mode changes.
	 */
	private String orderType;
	private String istry;
	private Spinner hourSp,minutesSp;
	private ArrayAdapter<String> hourAdapter, minutesAdapter;
	//下拉框选择
	private String hourSelect,minutesSelect;
	/**
	 * Labels and values are filled in step, so one spinner position indexes the same entry in both
	 * lists; the label carries the 时 or 分 suffix for display, the value is the bare number.
	 */
	private ArrayList<String> minuteLabels = new ArrayList<String>();
	private ArrayList<String> hourLabels = new ArrayList<String>();
	private ArrayList<String> minuteValues = new ArrayList<String>();
	private ArrayList<String> hourValues = new ArrayList<String>();
	public DialogPlaceOrder(Context context,String mobile,String userId, String serverId,String productType,
			String productiId,String serverName,String serverPrice,String lati, String longi,String istry, String orderType) {
		super(context);
		this.mobile = mobile;
		this.context = context;
		this.userId = userId;
		this.serverId = serverId;
		this.serverName = serverName;
		this.serverPrice = serverPrice;
		this.productiId = productiId;
		this.productType = productType;
		this.lati = lati;
		this.longi = longi;
		this.orderType = orderType;
		this.istry = istry;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_place_order);
		serverTv = (TextView) findViewById(R.id.server_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		instantTv = (TextView)findViewById(R.id.instant_tv);
		subscribeTv = (TextView) findViewById(R.id.subscribe_tv);
		orderBt = (Button) findViewById(R.id.order_bt);
		cancelBt = (Button)findViewById(R.id.cancel_bt);
		type_tv = (TextView) findViewById(R.id.type_tv);
		msubscribeTime = (TextView)findViewById(R.id.subscribe_time);
		//spiner
		hourSp = (Spinner) findViewById(R.id.hour_sp);
		minutesSp = (Spinner) findViewById(R.id.minutes_sp);
		// Hour choices follow the device clock: before 8 they run from 8 to 21, otherwise from the
		// next whole hour to 21, so at 14:40 the list is 15 through 21 (seven entries), and from
		// 21 onwards it is empty, which leaves hourSelect null.
		Time t=new Time(); 
		t.setToNow(); 
		int hour = t.hour; 
		if(hour<8){
			for (int hours = 8; hours <= 21; hours++) {
				hourLabels.add(hours+"时");
				hourValues.add(hours+"");
			}
		}else{
			for (int hours = hour +1; hours <= 21; hours++) {
				hourLabels.add(hours+"时");
				hourValues.add(hours+"");
			}
		}
		// Minutes are offered only in quarter-hour steps.
		minuteLabels.add("0分");
		minuteLabels.add("15分");
		minuteLabels.add("30分");
		minuteLabels.add("45分");
		minuteValues.add("0");
		minuteValues.add("15");
		minuteValues.add("30");
		minuteValues.add("45");
		
		hourAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,hourLabels);
		hourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hourSp.setAdapter(hourAdapter);
		// 添加监听，这里的监听也是一个内部类似了
		hourSp.setOnItemSelectedListener(new hListener());
		minutesAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,minuteLabels);
		minutesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		minutesSp.setAdapter(minutesAdapter);
		// 添加监听
		minutesSp.setOnItemSelectedListener(new mListener());
		//end spiner
		if(orderType.equals("1")){//即时
			// Instant mode hides the booking time label and both spinners.
			type_tv.setText("即时");
			msubscribeTime.setVisibility(View.GONE);
			hourSp.setVisibility(View.GONE);
			minutesSp.setVisibility(View.GONE);
		}else if(orderType.equals("2")){//预约
			type_tv.setText("预约");
			msubscribeTime.setVisibility(View.VISIBLE);
			hourSp.setVisibility(View.VISIBLE);
			minutesSp.setVisibility(View.VISIBLE);
		}
		// This runs whatever orderType was; a value other than "1" or "2" leaves the type label
		// and the time row as the layout sets them.
		serverTv.setText(serverName);
		priceTv.setText(serverPrice);
		// Tapping the instant label makes it the dark one, switches to "1" and hides the time row;
		// the guard skips all of it when instant is already chosen.
		instantTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label colours, orderType and the time spinners follow the chosen label.
				if(!orderType.equals("1")){	
					subscribeTv.setBackgroundColor(context.getResources().getColor(R.color.white));
					instantTv.setBackgroundColor(context.getResources().getColor(R.color.black));
					orderType = "1";
					msubscribeTime.setVisibility(View.GONE);
					hourSp.setVisibility(View.GONE);
					minutesSp.setVisibility(View.GONE);
				}
			}
		});
		// Mirrors the instant handler: darkens the booking label, switches orderType to "2" and
		// shows the time pickers.
		subscribeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!orderType.equals("2")){
					subscribeTv.setBackgroundColor(context.getResources().getColor(R.color.black));
					instantTv.setBackgroundColor(context.getResources().getColor(R.color.white));
					orderType = "2";
					msubscribeTime.setVisibility(View.VISIBLE);
					hourSp.setVisibility(View.VISIBLE);
					minutesSp.setVisibility(View.VISIBLE);
				}
			}
		});
		cancelBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	// 注意这还是一个内部类  
    class hListener implements AdapterView.OnItemSelectedListener{  
        @Override  
        public void onItemSelected(AdapterView<?> parent, View view, int position,  
                long id) {  
        	// Stores the bare hour number for the chosen row, not its 时 label.
        	hourSelect =hourValues.get(position);  
        }  
        @Override  
        public void onNothingSelected(AdapterView<?> parent) {  
        }  
    }  
    // 注意这还是一个内部类  
    class mListener implements AdapterView.OnItemSelectedListener{  
        @Override  
        public void onItemSelected(AdapterView<?> parent, View view, int position,  
                long id) {  
        	// Stores the bare minute number for the chosen row, not its 分 label.
        	minutesSelect = minuteValues.get(position);  
        }  
        @Override  
        public void onNothingSelected(AdapterView<?> parent) {  
        }  
    }  
}

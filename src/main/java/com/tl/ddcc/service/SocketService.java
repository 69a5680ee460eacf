/*
 * Keeps a long-lived TCP connection to a server whose ip and port come from shared app config, and
 * turns the JSON messages it receives into dialogs, notifications, sounds and order-list flags.
 * onCreate starts five worker threads in one ThreadGroup: a connect loop that opens the socket and
 * sends the login frame whenever none exists, a config poller that asks configDataHandler to fetch
 * the ip and port over HTTP, a reader, a heartbeat sender and a timeout watcher. The threads share
 * the static socket and streams. A thread that hits a failure or timeout closes and nulls all
 * three under the class lock, which lets the connect loop reconnect on its next pass. isBack and
 * time tie heartbeats to server responses, and onDestroy clears isConnect so that every loop ends.
 */
package com.tl.ddcc.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tl.ddcc.domain.BaseConfigDataResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.ConnectionDetector;
import com.tl.ddcc.frame.DataUtil;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.widget.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket通信服务
 * 
 */
public class SocketService extends Service {

	/**
	 * Socket and streams shared by all worker threads; set by the connect loop and closed and
	 * nulled together, under the SocketService.class lock, by every teardown block below.
	 */
	private static Socket myClient = null;
	private static OutputStream dataOut = null;
	private static DataInputStream dataIn = null;
	
	/**
	 * Raised by 5 every 5 seconds by the timeout thread and reset to 0 by a server heartbeat
	 * response; once it exceeds OUT_TIME, e.g. 105 after 21 ticks with no response, the connection
	 * is torn down.
	 */
	private static int time = 0; //距上次收到服务器心跳响应已过的秒数
	private static int OUT_TIME = 100; //默认客户端接收服务器端的信息超时时间
	/**
	 * Sleep between heartbeat passes, in seconds; with the 3 second wait before each send,
	 * heartbeats go out about every 63 seconds while responses keep coming.
	 */
	private static int HEART_BEAT_TIME = 60; //默认每60秒一次心跳
	
	/**
	 * Heartbeat frame, built once in onCreate from hbt by DataUtil.getMsgBytes.
	 */
	private static byte[] heartBeatmsgs;
	/**
	 * True after the login write and after each server heartbeat response, false after a heartbeat
	 * is sent, so at most one heartbeat is outstanding at a time.
	 */
	private static Boolean isBack = false;
	
	private static SharedPreferences sp;
	
	/**
	 * Two players: mMediaPlayer sounds payment and order-progress messages, mMediaPlayer1 sounds
	 * refusals and cancellations; each is reset before reuse.
	 */
	private static MediaPlayer mMediaPlayer = new MediaPlayer();
	private static MediaPlayer mMediaPlayer1 = new MediaPlayer();
	
	/**
	 * Latest dialog shown, kept so a new server message dismisses it before showing its own
	 * instead of stacking dialogs.
	 */
	private static Dialog alertDialog;
	private static CustomDialog.Builder customDialogBuilder;
	
	private static String hbt = "client_heartbeat_request";
	/**
	 * Checked at the top of every worker loop; onDestroy sets it false to end them all.
	 */
	public static volatile Boolean isConnect = true;

	/** This service's worker threads, interrupted when it is destroyed. */
	private final ThreadGroup workers = new ThreadGroup("SocketService");


	
	public void onCreate() {
		
		super.onCreate();
		// onDestroy ends the loops; a service created again runs them again.
		isConnect = true;
		//获取心跳配置信息
		heartBeatmsgs = DataUtil.getMsgBytes(hbt);
		
		// Captured by the connect thread below, which checks it before every connection attempt.
		ConnectionDetector connectionDetector = new ConnectionDetector(getApplication());

		//登陆配置信息
		loginMap.put("cmd", "login");		//用户登陆
		// The user id is read once, so every reconnect during this service's life resends the same
		// login frame.
		loginMap.put("userid", DdcarApplication.getInstance().getOperator().getGlobalId());//用户Id

		loginjson = new JSONObject(loginMap);
		// loginmsgs must be ready before the connect thread starts, since that thread writes it
		// right after opening the socket.
		loginmsgs = DataUtil.getMsgBytes(loginjson.toString());
		
		// Set before readThread starts, because the reader commits push flags through this editor.
		sp = DdcarApplication.getInstance().getConfigSp();
		//开启读取服务器数据线程
		new Thread(workers, readThread).start();
		
		//开启心跳线程
		new Thread(workers, heartBeatThread).start();
		
		//开启客户端接收服务器端的信息超时线程
		new Thread(workers, outTimeThread).start();
		
		//握手
		new Thread(workers, new Runnable() {
			
			@Override
			public void run() {
				// Every 30 seconds, if there is no socket, the network is up and both configured
				// ip and port are non-empty, opens the socket, sends login and sets isBack so the
				// heartbeat thread can begin.
				while(isConnect) {
					if (myClient == null && connectionDetector.isConnectingToInternet()) {
						//初始化配置信息
						try {
							if (DdcarApplication.configData.ip != null && !DdcarApplication.configData.ip.equals("") && DdcarApplication.configData.port != null && !DdcarApplication.configData.port.equals("")) {
								CodeParsing.println("初始化Socket");
								CodeParsing.println("ip==="+DdcarApplication.configData.ip);
								CodeParsing.println("port===" +DdcarApplication.configData.port);
								// The port string goes through Integer.parseInt; a non-numeric
								// value throws into the catch below and the attempt repeats on the
								// next pass.
								myClient = new Socket(DdcarApplication.configData.ip, Integer.parseInt(DdcarApplication.configData.port));
								
								dataIn = new DataInputStream(myClient.getInputStream());
								
								dataOut = myClient.getOutputStream();
								//发送登陆信息
								dataOut.write(loginmsgs);
								dataOut.flush();
								isBack = true;
								
							}
						} catch (Exception e) {
							// Any failure while connecting closes and nulls whatever was opened;
							// myClient being null again is what makes the next pass retry.
							try {
								synchronized (SocketService.class) {
									if (myClient != null) {
										myClient.close();
										myClient = null;
									}
									if (dataOut != null) {
										dataOut.close();
										dataOut = null;
									}
									if (dataIn != null) {
										dataIn.close();
										dataIn = null;
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					}
					try {
						// An interrupt from onDestroy ends this sleep early, and the loop then
						// sees isConnect false.
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		//获取配置主机ip和端口
		new Thread(workers, new Runnable() {
			
			@Override
			public void run() {
				// Every 20 seconds posts arg1 1 when the configured port is empty and arg1 2 when
				// DdcarApplication.num is empty; configDataHandler acts only on arg1 1.
				while(isConnect) {
					if (DdcarApplication.configData.port == null || DdcarApplication.configData.port.equals("")) {
						Message msg = configDataHandler.obtainMessage();
						msg.arg1 = 1;
						configDataHandler.sendMessage(msg);
					}
					if (DdcarApplication.num == null || DdcarApplication.num.equals("")) {
						Message msg = configDataHandler.obtainMessage();
						msg.arg1 = 2;
						configDataHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Each pass sleeps 3 seconds, then, if a stream exists, reads one frame: a 4-byte length
	 * turned into an int by DataUtil.byteArrayToInt, then that many body bytes, decoded, trimmed
	 * and parsed as JSON, dispatched on its cmd field.
	 */
	private static final Runnable readThread = new Runnable() {//读取信息线程

		public void run() {
			while (isConnect) {

				try {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Read through one reference: another thread may null the field meanwhile.
					DataInputStream in = dataIn;
					if (null != in) {

						//先读4字节的长度，再读对应长度的消息体
						int byteslen = DataUtil.byteArrayToInt(DataUtil.readBytes(in, 4));
						// The length comes from the peer, so readMessageBody rejects negatives and
						// grows its buffer only as bytes arrive instead of allocating len up
						// front.
						String serverResponse = new String(readMessageBody(in, byteslen)).trim();
						CodeParsing.println("服务器的返回信息是："+serverResponse);
						// JSON errors are caught per message, so a malformed frame is logged and
						// the loop goes on; IOExceptions reach the outer catch and drop the
						// connection.
						try {
							JSONObject json = new JSONObject(serverResponse);
							String cmd = json.getString("cmd");

							// Push messages are only logged.
							if (cmd.equals("push")) {//用户推广
								
								String data = json.getString("data");
								JSONObject dt = new JSONObject(data);
								CodeParsing.println(dt.getString("pushId")+"&"+dt.getString("pushType")+"&"+dt.getString("pushTypeInfo"));
							}else if (cmd.equals("paynotyfication")) {//支付结果
								
								//显示对话框
								String msg = json.getString("msg");
								
								// The payment text is handed to alertDialogHandler, so the dialog
								// is built in its handleMessage rather than on this reader thread.
								hideAlertDialog();
								
								Message msg1 = alertDialogHandler.obtainMessage();
								msg1.obj = msg;
								alertDialogHandler.sendMessage(msg1);
								
								//声音提示
								Uri alert = RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								CodeParsing.println("当前订单更新推送");
								// The current-order flag is set in memory, announced to
								// serviceHandler with arg1 1 and saved to preferences under the
								// same key.
								DdcarApplication.currentOrderListPush = 1;
								Message msg2 = DdcarApplication.serviceHandler.obtainMessage();
								msg2.arg1 = 1;
								DdcarApplication.serviceHandler.sendMessage(msg2);
								
								SharedPreferences.Editor edit = sp.edit();
								edit.putInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 1);
								// 提交当前设置 
								edit.commit();
								try {
									// reset returns the shared player to its idle state, which
									// setDataSource requires even after an earlier sound.
									mMediaPlayer.reset();
									mMediaPlayer
											.setDataSource(DdcarApplication.getInstance(), alert);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
								mMediaPlayer.setLooping(false);
								try {
									mMediaPlayer.prepare();
									// Played only once prepared: a sound that cannot be set or
									// prepared is skipped, and the read loop goes on.
									mMediaPlayer.start();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
							}else if (cmd.equals("server_heartbeat_response")) {//服务器端心跳响应
								
								// A heartbeat response restarts the timeout count and lets the
								// heartbeat thread send the next one.
								time = 0;
								isBack = true;
							}else if (cmd.equals("serveracceptorder")||cmd.equals("tlacceptorder")||cmd.equals("start")
									||cmd.equals("receivecar")||cmd.equals("back")||cmd.equals("givecar")||cmd.equals("gathering")||cmd.equals("handcar")) {
								//显示对话框
								hideAlertDialog();
								// All eight order-progress commands share this flag, persistence
								// and sound.
								CodeParsing.println("当前订单更新推送");
								DdcarApplication.currentOrderListPush = 1;
								Message msg3 = DdcarApplication.serviceHandler.obtainMessage();
								msg3.arg1 = 1;
								DdcarApplication.serviceHandler.sendMessage(msg3);
								
								SharedPreferences.Editor edit = sp.edit();
								edit.putInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 1);
								// 提交当前设置 
								edit.commit();
								//声音提示
								Uri alert = RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								
								// Only serveracceptorder and tlacceptorder get a dialog;
								// tlacceptorder, start, givecar and handcar get a notification,
								// tlacceptorder getting both; receivecar, back and gathering get
								// neither.
								if (cmd.equals("serveracceptorder")) {
									Message msg5 = alertDialogHandler.obtainMessage();
									msg5.obj = "您的预约订单已被确认，\n请到店享受服务!";
									alertDialogHandler.sendMessage(msg5);
								}
								
								if (cmd.equals("tlacceptorder")) {
									Message msg5 = alertDialogHandler.obtainMessage();
									msg5.obj = "您的订单已有服务专员响应，\n请等待专员电话联系！";
									alertDialogHandler.sendMessage(msg5);
								}
								
								if (cmd.equals("tlacceptorder")) {
									
									DdcarApplication.showNotification("订单已下达，嘟嘟专员即刻联系您，请保持手机畅通！");
								}else if (cmd.equals("start")) {
									
									DdcarApplication.showNotification("嘟嘟专员已出发，即刻到您附近，请准备！");
								}else if (cmd.equals("givecar")) {
									
									DdcarApplication.showNotification("服务完毕，专员即刻送回您的爱车！");
								}else if (cmd.equals("handcar")) {
									
									DdcarApplication.showNotification("本次服务结束，感谢您选用嘟嘟喜车，请对本次服务评价！");
								}
								
								try {
									mMediaPlayer.reset();
									mMediaPlayer
											.setDataSource(DdcarApplication.getInstance(), alert);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
								mMediaPlayer.setLooping(false);
								try {
									mMediaPlayer.prepare();
									// Played only once prepared: a sound that cannot be set or
									// prepared is skipped, and the read loop goes on.
									mMediaPlayer.start();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}else if (cmd.equals("serverrefuseorder")||cmd.equals("cancelorder")||cmd.equals("cancelddorder")) {
								//显示对话框
								hideAlertDialog();

								// Refusal and cancellation set the two history flags and persist
								// the history one; unlike the progress branch, nothing is sent to
								// serviceHandler.
								CodeParsing.println("历史订单更新推送");
								DdcarApplication.historyOrderListPush = 1;
								DdcarApplication.historyPushForCurrentList = 1;
								
								SharedPreferences.Editor edit = sp.edit();
								edit.putInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 1);
								// 提交当前设置 
								edit.commit();
								// If msg is missing, getString throws JSONException, so the dialog
								// and the sound are skipped while the flags set above remain;
								// cancelddorder gets flags and sound only.
								if (cmd.equals("serverrefuseorder")) {
									Message msg5 = alertDialogHandler.obtainMessage();
									msg5.obj = json.getString("msg");
									alertDialogHandler.sendMessage(msg5);
								}
								if(cmd.equals("cancelorder")){
									Message msg5 = alertDialogHandler.obtainMessage();
									msg5.obj = json.getString("msg");
									alertDialogHandler.sendMessage(msg5);
									DdcarApplication.hasCancelOrder=true;
								}
								//声音提示
								Uri alert = RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								try {
									// Uses the second player, so this sound does not reset the one
									// used by the other branches.
									mMediaPlayer1.reset();
									mMediaPlayer1
											.setDataSource(DdcarApplication.getInstance(), alert);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mMediaPlayer1.setAudioStreamType(AudioManager.STREAM_RING);
								mMediaPlayer1.setLooping(false);
								try {
									mMediaPlayer1.prepare();
									// Played only once prepared: a sound that cannot be set or
									// prepared is skipped, and the read loop goes on.
									mMediaPlayer1.start();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
							}else if (cmd.equals("serveradvert")) {//公司公告
							
								// Announcements appear only as a notification, with the server's
								// msg text.
								DdcarApplication.showNotification(json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						
				} catch (IOException e) {
					// A read failure closes and nulls all three shared fields; with dataIn null
					// this loop idles in 3 second sleeps until the connect loop reopens the
					// socket.
					try {
						CodeParsing.println("读取失败");
						synchronized (SocketService.class) {
							if (myClient != null) {
								myClient.close();
								myClient = null;
							}
							if (dataOut != null) {
								dataOut.close();
								dataOut = null;
							}
							if (dataIn != null) {
								dataIn.close();
								dataIn = null;
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					e.printStackTrace();
				}
			}
		}
	};
	
	//按块读取消息体，内存随实际收到的数据增长
	private static byte[] readMessageBody(DataInputStream in, int len) throws IOException {
		// A negative length becomes an IOException, so the read loop drops the connection just as
		// for a broken stream.
		if (len < 0) {
			throw new IOException("invalid message length: " + len);
		}
		// Initial capacity and chunk size are capped at 8192; e.g. len 20000 reads chunks of 8192,
		// 8192 and 3616, and a null or empty chunk stops the loop early.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		int remaining = len;
		while (remaining > 0) {
			byte[] chunk = DataUtil.readBytes(in, Math.min(remaining, 8192));
			if (chunk == null || chunk.length == 0) {
				break;
			}
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		// The result can be shorter than len when reading stopped early.
		return out.toByteArray();
	}
	
	private static final Runnable heartBeatThread = new Runnable() {//客户端心跳线程

		// Sends only when an output stream exists and the previous heartbeat was answered or login
		// just went out; any exception from the wait or the write tears the connection down like a
		// read failure.
		public void run() {
			while (isConnect) {
				try {

					if (null != dataOut && isBack) {
						
						Thread.sleep(3000);
						
						dataOut.write(heartBeatmsgs);
						dataOut.flush();
						isBack = false;
					}

				} catch (Exception e) {
					CodeParsing.println("发送失败");
					try {
						synchronized (SocketService.class) {
							if (myClient != null) {
								myClient.close();
								myClient = null;
							}
							if (dataOut != null) {
								dataOut.close();
								dataOut = null;
							}
							if (dataIn != null) {
								dataIn.close();
								dataIn = null;
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				
				try {
					// Runs after every pass, whether or not a heartbeat was sent.
					Thread.sleep(HEART_BEAT_TIME*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
private static final Runnable outTimeThread = new Runnable() {//客户端接收服务器端信息超时线程

		// The try encloses the loop, so the interrupt from onDestroy, or an IOException from a
		// close, ends this thread.
		public void run() {
			try {
				while (isConnect) {
					Thread.sleep(5000);
					// The count grows even while there is no socket; closing then only finds null
					// fields.
					time += 5;
					if (time > OUT_TIME) {
						CodeParsing.println("与服务器连接断开");
						time = 0;
						synchronized (SocketService.class) {
							if (myClient != null) {
								myClient.close();
								myClient = null;
							}
							if (dataOut != null) {
								dataOut.close();
								dataOut = null;
							}
							if (dataIn != null) {
								dataIn.close();
								dataIn = null;
							}
						}
					}
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Clears the loop flag, interrupts every worker in the group, then closes and nulls the shared
	 * fields; the finally repeats that pass for any field a throwing close left set, and a close
	 * failure calls stopSelf.
	 */
	public void onDestroy() {//服务销毁
		CodeParsing.println("service.onDestroy()");
		// The worker loops end: sleeping ones wake at once, the reading one on the closed socket.
		isConnect = false;
		workers.interrupt();
		try {
			synchronized (SocketService.class) {
				if (myClient != null) {
					myClient.close();
					myClient = null;
				
				}
				if (dataOut != null) {
					dataOut.close();
					dataOut = null;
				}
				if (dataIn != null) {
					dataIn.close();
					dataIn = null;
				}
			}
		} catch (IOException e1) {
			stopSelf();
			e1.printStackTrace();
		}finally {
			try {
				synchronized (SocketService.class) {
					if (myClient != null) {
						myClient.close();
						myClient = null;
					
					}
					if (dataOut != null) {
						dataOut.close();
						dataOut = null;
					}
					if (dataIn != null) {
						dataIn.close();
						dataIn = null;
					}
				}
			} catch (IOException e1) {
				stopSelf();
				e1.printStackTrace();
			}
		}
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		// Does nothing beyond the base class; startup work lives in onCreate.
		super.onStart(intent, startId);

	}

	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is used only in started mode.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is ignored; if the system recreates the service, onCreate runs again and
		// restarts every worker thread.
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * Login frame pieces, filled in onCreate before the connect thread can use them.
	 */
	private JSONObject loginjson;
	private byte[] loginmsgs;
	private Map<String, String> loginMap = new HashMap<String, String>();

	
	//显示服务器的返回信息
		private static Handler alertDialogHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// Dismisses the previous dialog, then shows the message text from msg.obj with a
				// title and one negative button that only dismisses it.
				hideAlertDialog();
				SocketService.createAlertDialog(DdcarApplication.getInstance(), "提示", msg.obj.toString(), null, null, "确定", negativeListener);
			}
		};
		
		//获取配置文件中的ip和端口等配置信息
		private Handler configDataHandler = new Handler(){
			

			@Override
			public void handleMessage(Message msg) {
				// Acts only for arg1 1 and only once a latitude is known; the URL is built from
				// the fixed type 2 plus longitude and latitude.
				if (msg.arg1 == 1 && DdcarApplication.getInstance().getLati() != null && !DdcarApplication.getInstance().getLati().equals("")) {
					 String url = HttpURLHandler.HttpBaseConfigData.getURL("2", DdcarApplication.getInstance().getLongi(), DdcarApplication.getInstance().getLati());
					if (url != null && !"".equals(url)) {
						HttpRequestHandlerPost mRequestHandlerPost = new HttpRequestHandlerPost();
						mRequestHandlerPost.post(url,
								new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										BaseConfigDataResult result = HttpURLHandler.HttpBaseConfigData.getResult(t);
										// Result 0 leaves the config unchanged; result 1 copies
										// ip, port and the other fields into
										// DdcarApplication.configData, which the connect loop
										// reads on its next pass.
										if (result.getResult().equals("0")) {
											
										}else if (result.getResult().equals("1")) {
											
											DdcarApplication.configData.port = result.getPort();
											DdcarApplication.configData.ip = result.getIp();
											DdcarApplication.configData.content = result.getContent();
											DdcarApplication.configData.maxkm = result.getMaxkm();
											DdcarApplication.configData.minkm = result.getMinkm();
											DdcarApplication.configData.num = result.getNum();
											DdcarApplication.configData.spnum = result.getSpnum();
											DdcarApplication.configData.vernum = result.getVernum();
											DdcarApplication.configData.dowurl = result.getDowurl();
											DdcarApplication.configData.size = result.getSize();
											
										}
									}

									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										// A failed request only shows a toast; the poller asks
										// again in 20 seconds while the port is still empty.
										Toast.makeText(getApplicationContext(), "获取配置文件失败，请检查您的网络！", Toast.LENGTH_LONG).show();
									}
								});
					}
				}
			}
		};
		
	// 对话框辅助类
	

	/** 自定义对话框 Dialog
	 * @param mContext 上下文
	 * @param title 标题
	 * @param message 消息内容
	 * @param positiveText positive 确定
	 * @param positionListener
	 * @param negativeText negative 取消
	 * @param negativeListener
	 * @return
	 */
	private static Dialog createAlertDialog(Context mContext,
			CharSequence title, CharSequence message,
			CharSequence positiveText,
			DialogInterface.OnClickListener positionListener,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {
		// Short form: not cancelable, no icon, view or neutral button, not a progress dialog.
		return SocketService.createAlertDialog(mContext, false, null, null, title, message,
				null, null, positiveText, positionListener, negativeText, negativeListener, false);
	}
	
	public Dialog createAlertDialog(Context mContext, boolean cancelable,
			CharSequence title, CharSequence message,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {
		// Public form with only a negative button and a caller-chosen cancelable flag.
		return SocketService.createAlertDialog(mContext, cancelable, null, null, title, message,
				null, null, null, null, negativeText, negativeListener, false);
	}

	private static Dialog createAlertDialog(Context mContext, boolean cancelable,
			Drawable drawable, View view, CharSequence title,
			CharSequence message, CharSequence neutralText,
			DialogInterface.OnClickListener neutralListener,
			CharSequence positionText,
			DialogInterface.OnClickListener positionListener,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener, boolean isprogress) {
		// Each optional part is applied only when non-null; text arguments are cast to String, so
		// callers must pass String values or the cast throws.
		SocketService.customDialogBuilder = new CustomDialog.Builder(mContext);
		if (null != message) {
			//设置　显示 消息内容
			SocketService.customDialogBuilder.setMessage((String) message);
			
		}
		if (null != title) {
			//设置　显示标题
			SocketService.customDialogBuilder.setTitle((String) title);
		}
		if (null != view) {
			SocketService.customDialogBuilder.setContentView(view);
		}
		if (null != positionText) {
			//按钮
			SocketService.customDialogBuilder.setPositiveButton((String) positionText, positionListener);
		}
		if (null != negativeText) {
			//按钮
			SocketService.customDialogBuilder.setNegativeButton((String) negativeText, negativeListener);
		}
		if (null != neutralText) {
			//中间按钮
			SocketService.customDialogBuilder.setNeutralButton((String) neutralText, neutralListener);
		}
		SocketService.customDialogBuilder.setIsprogress(isprogress);
		// Builder and dialog are kept in static fields so hideAlertDialog can reach the latest
		// dialog.
		SocketService.alertDialog =   SocketService.customDialogBuilder.create(mContext);
		// A system-alert window type lets the dialog appear from this service's application
		// context without an activity; the platform requires the overlay permission for it.
		SocketService.alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		SocketService.alertDialog.show();
		return SocketService.alertDialog;
		
	}

	//取消alertDialog
	private static void hideAlertDialog() {
		// Null before the first dialog; the field is not cleared after dismissing, so later calls
		// dismiss the same dialog again.
		if (SocketService.alertDialog != null) {
			SocketService.alertDialog.dismiss();
		}
	}
	

	
	//关闭提示对话框
	private static DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		//取消
		public void onClick(DialogInterface dialog, int whichButton) {
			// Bound to each server dialog's only button, which just closes it.
			SocketService.hideAlertDialog();
		}
	};
}

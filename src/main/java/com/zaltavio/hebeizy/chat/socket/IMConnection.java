/*
 * Owns the single MINA socket connection to the IM server. firstConnect builds the connector with
 * its codec and thread-pool filters, its handler and a close-watching filter, then doConnect
 * blocks until the connect finishes. A lost session, seen by that filter or by the handler
 * callback, starts reConnect_mina on a new thread, which calls doConnect again while an IM uid is
 * stored. The volatile isDisconnecting flag, set by disconnect and cleared by firstConnect, stops
 * every connect and retry path. Connect and disconnect changes are announced as broadcasts, and
 * sendPacket writes encoded packets to the current session.
 */
package com.zaltavio.hebeizy.chat.socket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.chat.chatparket.IMParket;
import com.zaltavio.hebeizy.chat.smack.IMConnectListener;
import com.zaltavio.hebeizy.chat.smack.IMReceivePacketListener;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.utils.MyLogUtils;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.Executors;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class IMConnection {

	private static final String TAG = "IMConnection: ";

	/**
	 * Set on the first getInstance call. Later calls return it and ignore their context and
	 * listener arguments.
	 */
	private static IMConnection INSTANCE;

	/**
	 * Connect timeout in milliseconds. A timed-out attempt ends in doConnect's catch and its
	 * 3-second retry.
	 */
	private final int TIMEOUT = 10000;

	/**
	 * volatile so reconnect threads see disconnect() at once. While true it blocks doConnect,
	 * reConnect and reConnect_mina until firstConnect resets it.
	 */
	private volatile boolean isDisconnecting = false;

	private Context mContext;

	private IMReceivePacketListener mReceiveListener;

	private IMConnectListener mConnectListener;

	private NioSocketConnector connector;

	private IoSession minaSession;

	private SocketAddress address;

	/**
	 * Consecutive failed attempts. doConnect stops once the count passes RECONNECTTIMES (5), that
	 * is after the sixth failure, and resets it to 0 on success.
	 */
	private int mReconnectTimes = 0;
	private static int RECONNECTTIMES = 5;

	public IMConnection(Context context, IMReceivePacketListener mListener) {
		mContext = context;
		mReceiveListener = mListener;
	}

	public static IMConnection getInstance(Context context,
			IMReceivePacketListener mListener) {
		if (INSTANCE == null) {
			INSTANCE = new IMConnection(context, mListener);
		}
		return INSTANCE;
	}

	/**
	 * 初始化MINA客户端连接工具
	 */
	private void initConnector() {
		MyLogUtils.showLog("fjf", "IMConnection.initConnector() 初始化mina连接客户端");
		// Replaces any earlier connector, so each firstConnect starts from a fresh filter chain.
		connector = new NioSocketConnector();
		DefaultIoFilterChainBuilder chain = connector.getFilterChain();
		//设置客户端接收数据包的大小
		connector.getSessionConfig().setReceiveBufferSize(8128);
		// IMProtocalFactory converts between bytes and the messages the handler reads, and encodes
		// the strings sendPacket writes.
		chain.addLast("myChin", new ProtocolCodecFilter(new IMProtocalFactory()));
		// Events after decoding run on a cached thread pool, so handler callbacks do not run on
		// the NIO I/O thread.
		chain.addLast("threadPool", new ExecutorFilter(Executors.newCachedThreadPool()));
		// 10秒后仍未连接成功则超时，由doConnect等待3秒后重连
		connector.setConnectTimeoutMillis(TIMEOUT);
		connector.getSessionConfig().setReadBufferSize(20*1024);// 设置读缓冲区大小

		if (mReceiveListener != null) {
			// 指定业务逻辑处理器
			connector.setHandler(new IMMinaClientHandler(mReceiveListener,
					new IMMinaClientHandler.IMMinaClientCallback() {

						@Override
						public void reconnectIm() {
							// A session close reported by the handler broadcasts the disconnect,
							// then retries on a background thread.
							sendDisconnectCast();
							reConnect_mina();
						}
					}));
		}
	}

	/**
	 * @desc 设置连接中断监听
	 */
	private void setDisnetListener() {
		DefaultIoFilterChainBuilder chain = connector.getFilterChain();
		// addFirst puts this filter ahead of the codec, so it sees each session close first.
		// disconnect removes it by the name "reconnection" before closing.
		chain.addFirst("reconnection", new IoFilterAdapter() {
			@Override
			public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession ioSession)
					throws Exception {
				MyLogUtils.showLog("fjf", "IM连接中断");

				sendDisconnectCast();
				reConnect_mina();
				if (chain.contains("reconnection")) {
					MyLogUtils.showLog("fjf", "IM连接异常中断");
				}
			}
		});
	}

	/**
	 * 删除连接中断监听
	 */
	private synchronized void removeDisnetListener() {
		// synchronized on this, the same lock held by doConnect and the reconnect methods.
		DefaultIoFilterChainBuilder chain = connector.getFilterChain();
		if (chain.contains("reconnection")) {
			chain.remove("reconnection");
		}
	}

	/**
	 * 设置消息监听
	 * 
	 * @param mReceiveListener
	 */
	public void setReceiveListener(IMReceivePacketListener mReceiveListener) {
		// connector is null until initConnector runs, so this must follow firstConnect. The
		// handler set here applies to sessions the connector creates afterwards.
		connector.setHandler(new IMMinaClientHandler(mReceiveListener,
				new IMMinaClientHandler.IMMinaClientCallback() {

					@Override
					public void reconnectIm() {
						sendDisconnectCast();
						reConnect_mina();
					}
				}));
	}

	/**
	 * 设置连接对象监听
	 * 
	 * @param mConnectListener
	 */
	public void setConnecterListener(IMConnectListener mConnectListener) {
		this.mConnectListener = mConnectListener;
	}

	/**
	 * 未认证 创建首次初始连接
	 */
	public void firstConnect() {
		isDisconnecting = false;// a connect asked for: an earlier disconnect() no longer holds
		// Broadcasts a disconnect before a fresh connect so listeners start from the offline
		// state.
		sendDisconnectCast();
		mReconnectTimes = 0;// 每初始化连接一次，重连次数清零
		// The connector must exist before setDisnetListener adds to its chain, and both must
		// precede doConnect.
		initConnector();
		try {
			setDisnetListener();
			// Blocks the calling thread until the attempt and any retries finish. If every attempt
			// times out, that is about 75 s: six 10-second attempts plus five 3-second pauses.
			doConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 建立连接
	 */
	public synchronized void doConnect() {
		MyLogUtils.showLog("fjf", "im开始连接服务器 : " + isConnected());
		// after disconnect() it neither connects nor retries
		if (!isConnected() && !isDisconnecting) {
			try {
				// The host is fixed here; only the port comes from IMConstants.IMPORT.
				address = new InetSocketAddress("im.server.example", IMConstants.IMPORT);
				ConnectFuture confuture = connector.connect(address);
				MyLogUtils.showLog("fjf", "IM服务器地址 = " + address);
				// 由于Mina是NIO,等待连接创建完成
				confuture.awaitUninterruptibly();
				MyLogUtils.showLog("fjf", "IMConnection.java doConnect() 连接创建完成，会阻塞线程");
				// 获取NIO框架传回来的session对象
				minaSession = confuture.getSession();
				if (isDisconnecting) {
					// disconnect() came while connecting: the new session is closed, no login on it
					minaSession.closeNow();
					return;
				}
				// Resets the retry count, broadcasts, then calls mConnectListener. If
				// setConnecterListener was never called, that call throws and is handled by the
				// catch as a failed connect.
				if (isConnected()) {
					// 上线事件广播
					MyLogUtils.showLog("fjf", "IM服务器连接成功");
					mReconnectTimes = 0;
					sendOnconnectCast();
					mConnectListener.onConnection();
				}
			} catch (Exception e) {
				MyLogUtils.showLog("fjf", "IM服务器连接异常");
				// Counts this failure. After the sixth consecutive one (count 6 > 5) it stops, and
				// a pending disconnect stops it at once.
				if (isDisconnecting || ++mReconnectTimes > RECONNECTTIMES) {
					return;
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}// 重新连接
				// Retries by recursion while still holding this lock, so each retry adds a stack
				// frame and other synchronized methods wait meanwhile.
				doConnect();
			}
		}
	}

	/**
	 * 发送mina广播
	 */
	private void sendBroadcast_mina() {
		Intent it = new Intent("com.zaltavio.hebeizy.broadcastreceviermina");
		mContext.sendBroadcast(it);
	}

	/**
	 * 线程重连
	 */
	private synchronized void reConnect_mina() {
		// Runs on its own thread because doConnect blocks and this method is reached from MINA
		// callbacks. The method's lock covers only starting the thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String imuid = IMSessionManager.getIMUid(mContext);
				MyLogUtils.showLog("fjf", "IM开始重连 : " + isConnected() + " @ "+imuid);
				// Reconnects only when an IM uid is stored, the session is down and no disconnect
				// is pending.
				if (!TextUtils.isEmpty(imuid) && !isConnected() && !isDisconnecting) {
					// disconnect disposes the connector, and a disposed MINA connector cannot
					// connect again, so a new one is built.
					if (connector == null || connector.isDisposed()) {
						initConnector();
					}
					doConnect();
				}
			}
		}).start();
	}

	/**
	 * 重连
	 */
	private synchronized void reConnect() {
		Log.e("xixi3", "IMConnection.java reConnect() begin");
		if (isDisconnecting || mReconnectTimes > RECONNECTTIMES) {
			return;
		}
		// Unlike doConnect, this path also requires NetUtils to report a live network and checks
		// the count before incrementing it.
		if (NetUtils.isNetworkAlive(mContext)) {
			if (minaSession == null || !minaSession.isConnected()) {
				// 重连（重重连）
				Log.d(TAG, "重连中...");
				if (connector == null || connector.isDisposed()) {
					initConnector();
				}
				// Counted here and again in doConnect's catch, so one failed pass through both
				// raises the count by two, for example from 1 to 3.
				mReconnectTimes++;
				try {
					doConnect();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "连接失败,等待3秒重连");
					try {
						Thread.sleep(3000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					reConnect();
				}
			}
		}
	}

	/**
	 * 认证 主动关闭连接
	 */
	public void disconnect() {
		// Set first so any reconnect thread started by the close below sees it and stops.
		isDisconnecting = true;
		try {
			// With no connector or session this does nothing, but isDisconnecting stays true until
			// the next firstConnect.
			if (connector != null && minaSession != null) {
				// Removes the close filter from the chain builder before the session is closed.
				removeDisnetListener();
				minaSession.getCloseFuture();
				minaSession.close();
				// Once nulled, isConnected reports false and doConnect may open a new session
				// after firstConnect.
				minaSession = null;
				// After dispose the connector cannot connect again. The reconnect paths check
				// isDisposed, and firstConnect builds a new connector.
				connector.dispose();
				Log.v(TAG, "主动断开连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判读连接状况
	 * 
	 * @return
	 */
	public boolean isConnected() {

		// minaSession is null before the first connect and after disconnect; both cases count as
		// not connected.
		if (minaSession != null) {
			return minaSession.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * 尝试连接
	 */
	private class connnectThread implements Runnable {

		@Override
		public void run() {
			try {
				doConnect();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "重连中...");
			}
		}
	}

	private class ConnectListener implements IoFutureListener<ConnectFuture> {
		@Override
		public void operationComplete(ConnectFuture future) {
			try {
				if (future.isConnected()) {
					Log.v(TAG, "连接成功");
					minaSession = future.getSession();
					mConnectListener.onConnection();
				} else {
					Log.v(TAG, "连接失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "连接失败,等待3秒重连");
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Log.d(TAG, "重连中...");
			}
		}
	}

	private class ReconnnectThread implements Runnable {
		@Override
		public void run() {
			reConnect();
		}
	}

	private class DisconnnectThread implements Runnable {
		@Override
		public void run() {
			try {
				if (connector != null && minaSession != null) {
					removeDisnetListener();
					minaSession.getCloseFuture().awaitUninterruptibly();
					minaSession = null;
					connector.dispose();
					Log.v(TAG, "主动断开连接");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encodes the packet with buildPocket and writes it without waiting for completion. With no
	 * session the exception is caught and printed, so nothing is sent or retried.
	 */
	public void sendPacket(IMParket packet) {
		String msg = packet.buildPocket();
		Log.e("xixi3", "IMConnection.java sendPacket isconnect = " + isConnected());
		Log.e("xixi3", "IMConnection.java sendPacket sendMsg:" + msg);
		try{
			minaSession.write(msg);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Action "IM_disconnect". It is sent on every close path and before each firstConnect.
	 */
	private void sendDisconnectCast() {
		Intent intent = new Intent();
		intent.setAction("IM_disconnect");
		mContext.sendBroadcast(intent);
		Log.i("IMConnection: ", "发送断线事件广播");
	}

	/**
	 * Action "IM_onconnect", sent only from doConnect's success branch.
	 */
	private void sendOnconnectCast() {
		Intent intent = new Intent();
		intent.setAction("IM_onconnect");
		mContext.sendBroadcast(intent);
		Log.i("IMConnection: ", "发送连线事件广播");
	}
}

/*
 * Manages one long-lived TCP socket on a Netty Bootstrap, framing each JSON packet with a 4-byte
 * length. connect tries an address asynchronously. On failure, doConnectOtherHostWhenFailed
 * retries the last address that worked or asks AddressManager for the next one, until none is left
 * and the status becomes EXCEPTION. setStatus pushes changes to StatusEventDispatcher, and the
 * inner handler reports channel events and passes decoded packets to the single registered
 * PacketInListener. The constructor calls init, so the bootstrap is configured before connect,
 * send or addOption are used.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.yunxin.fwchat.model.KeyValueEntity;
import com.mivaro.yunxin.fwchat.network.socket.StatusEventDispatcher;
import com.mivaro.yunxin.fwchat.network.socket.listener.PacketInListener;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.Map;

public class NettyConnection {
    private static final String TAG = "NettyConnection";

    /**
     * 默认线程池个数
     */
    private static final int DEFAULT_WORKER_THREADS = 4;

    /**
     * 连接超时时间
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;

    /**
     * Four event-loop threads shared by every connection attempt made from this bootstrap.
     */
    private NioEventLoopGroup workerGroup;

    private Bootstrap bootstrap = null;

    /**
     * Set only when a connect succeeds and never cleared here, so it can refer to a closed
     * channel; send and isActive check that it is active before using it.
     */
    private Channel channel;

    /**
     * Future of the most recent connect attempt, kept so close can cancel an attempt still in
     * progress.
     */
    private ChannelFuture channelFuture;

    private Status status = Status.INITIALIZED;

    private PacketInListener listener;

    /**
     * Last address that connected; after a failure on some other address it is retried before
     * moving down the AddressManager list.
     */
    private KeyValueEntity<String, Integer> lastSuccessHostAddress = null;

    public NettyConnection() {
        this.init();
    }

    /**
     * 初始化
     */
    public void init() {
        try {
            YunTaiLog.i(TAG, "_fun#init");
            this.bootstrap = new Bootstrap();
            // An attempt gives up after 10000 ms, which fails the future and so starts the
            // fallback in connect's listener.
            this.bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, DEFAULT_CONNECT_TIMEOUT);
            this.bootstrap.option(ChannelOption.TCP_NODELAY, true);            //查看Nagle算法，是否提高响应延迟之类
            this.bootstrap.option(ChannelOption.SO_KEEPALIVE, true);        //是否开启了TCP心跳机制
            workerGroup = new NioEventLoopGroup(DEFAULT_WORKER_THREADS);
            this.bootstrap.group(workerGroup).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
                @Override
                protected void initChannel(Channel ch) throws Exception {
                    // The inbound frame decoder reads a 4-byte length at offset 0 and strips it
                    // (last argument 4), so PacketDecoder receives only the JSON body; the
                    // prepender writes that length in front of each outbound message. Outbound
                    // data runs from tail to head, so PacketEncoder's bytes reach the prepender
                    // after encoding.
                    ChannelPipeline pipeline = ch.pipeline();
                    // Bytes assembler 字节码处理器
                    // first 4 bytes 数据报文大小
                    pipeline.addLast("bytes-en", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                    pipeline.addLast("bytes-de", new LengthFieldPrepender(4));

                    // packet encoder and decoder 报文处理器.只处理正式的数据报文
                    Gson gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
                    // Encoder and decoder share a Gson built with
                    // excludeFieldsWithoutExposeAnnotation, so only @Expose fields of a packet are
                    // written or read.
                    pipeline.addLast("packet-en", new PacketEncoder(gson));
                    pipeline.addLast("packet-de", new PacketDecoder(gson));

                    //通过心跳来检测长链接状态
                    pipeline.addLast("idel-handler", new IdleStateHandler(60, 60, 0));

                    //在最后添加一个事件处理器.即管理一些简单的业务
                    pipeline.addLast("handler", new PacketInBoundHandler());
                }
            });
        } catch (Exception e) {
            // Failures here are only logged; the status is still reset to INITIALIZED below.
            YunTaiLog.e(TAG, "_fun#init:exception = " + e);
        } catch (VerifyError error) {
            YunTaiLog.e(TAG, "_fun#init: error = " + error);
        }
        // Assigned directly rather than through setStatus, so no status event is dispatched.
        status = Status.INITIALIZED;
    }

    /**
     * 连接失败后重连接其他备用地址
     */
    private void doConnectOtherHostWhenFailed(KeyValueEntity<String, Integer> connectFailedAddress) {
        YunTaiLog.i(TAG, "_fun#doConnectOtherHostWhenFailed : connectFailedAddress =  " + connectFailedAddress);
        YunTaiLog.i(TAG, "_fun#doConnectOtherHostWhenFailed : lastSuccessHostAddress =  " + lastSuccessHostAddress);
        // Forget the remembered address if it is the one that just failed, so it is not retried in
        // a loop. Example: the last success was the first backup host on the main port and the
        // main host fails, so that backup is retried. If it then fails too, it is cleared, and
        // AddressManager returns the entry after it: the first backup host on the backup port.
        if (lastSuccessHostAddress != null) {
            if (lastSuccessHostAddress.equals(connectFailedAddress)) {
                lastSuccessHostAddress = null;
            }
        }
        if (lastSuccessHostAddress != null) {
            connect(lastSuccessHostAddress);
        } else {
            KeyValueEntity<String, Integer> bakAddress = AddressManager.getAddress(connectFailedAddress);
            YunTaiLog.i(TAG, "_fun#doConnectOtherHostWhenFailed : get bakAddress =  " + bakAddress);
            // null means the failed address was the last in the list, so the attempt chain ends
            // here and listeners receive EXCEPTION.
            if (bakAddress == null) {
                YXLog.i(TAG, "doConnectOtherHostWhenFailed", "do connect other host when failed");
                setStatus(Status.EXCEPTION, true);
            } else {
                connect(bakAddress);
            }
        }
    }

    /**
     * 连接指定的地址
     */
    public void connect(final KeyValueEntity<String, Integer> hostAddress) {
        // A null address ends in EXCEPTION at once, without an attempt.
        if (hostAddress == null) {
            YXLog.i(TAG, "connect", "host address is null");
            setStatus(Status.EXCEPTION, true);
        } else {
            YunTaiLog.w(TAG, "_fun#connect:new connect host = " + hostAddress.getKey() + " port = " + String.valueOf(hostAddress.getValue()));
            // Set without dispatching, so listeners hear only the outcome of the attempt, not its
            // start.
            status = Status.CONNECTING;
            try {
                channelFuture = bootstrap.connect(new InetSocketAddress(hostAddress.getKey(), hostAddress.getValue()));
                // The listener runs when the attempt finishes, on an event-loop thread rather than
                // the caller's thread.
                channelFuture.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        if (null == channelFuture) {
                            YunTaiLog.e(TAG, "Connect failed:channel future is null");
                            YXLog.i(TAG, "connect", "Connect failed:channel future is null");
                            setStatus(Status.EXCEPTION, true);
                            //staistics
                            uploadFailLog(hostAddress.getKey(), "工作台页面云信连接失败:Connect failed:channel future is null");
                        } else {
                            // On success only the channel and address are recorded; ESTABLISHED is
                            // reported by the handler's channelActive.
                            if (channelFuture.isSuccess()) {
                                channel = channelFuture.channel();
                                String host = channel.remoteAddress().toString();
                                YunTaiLog.i(TAG, "Connect successful :channelFuture host = " + host);
                                lastSuccessHostAddress = hostAddress;
                            } else if (!channelFuture.isCancelled()) {
                                YunTaiLog.e(TAG, "Connect failed:channel future is failed");
                                channelFuture.cause().printStackTrace();
                                channelFuture.channel().close();
                                doConnectOtherHostWhenFailed(hostAddress);
                                //staistics
                                uploadFailLog(hostAddress.getKey(), "工作台页面云信连接失败" + channelFuture.cause().getMessage());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when bootstrap.connect throws before returning a future; no fallback
                // address is tried in this case.
                YunTaiLog.e(TAG, "_fun#connect:" + e);
                YXLog.i(TAG, "connect", "e " + e.getMessage());
                setStatus(Status.EXCEPTION, true);
                //staistics
                uploadFailLog(hostAddress.getKey(), "工作台页面云信连接失败" + e.getMessage());
            }
        }
    }

    /**
     * upload cloud info conect fail log
     *
     * @param url          contained chatTimelyConnectHost address
     */
    private void uploadFailLog(String url, String logDetailMsg) {
        // Hands the failure to the statistics helper, with MainActivity as the page class and the
        // host as the address.
        FWPLogStatisticsUtils.doCommonLogStatisticsFail("云信连接", MainActivity.class, url, 10012, logDetailMsg);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        YunTaiLog.i(TAG, "_fun#disconnect");
        // Affects only the connected channel; unlike close, it does not cancel an attempt still
        // connecting.
        if (null != channel) {
            channel.disconnect();
        }
    }

    /**
     * 关闭连接
     */
    public void close() {
        YunTaiLog.i(TAG, "_fun#close");
        // Cancelling before closing makes a pending attempt's listener see it as cancelled, so no
        // fallback connect starts.
        if (null != channelFuture) {
            channelFuture.cancel(true);
        }
        if (null != channel) {
            channel.close();
        }
    }

    /**
     * 发送数据包
     */
    public boolean send(Packet<?> packet) {
        boolean sendSuccess = false;
        if (packet == null) {
            YunTaiLog.e(TAG, "Send invaild packet!");
        } else if (channel != null && channel.isActive() && channel.isWritable()) {
            channel.writeAndFlush(packet);
            sendSuccess = true;
        }
        return sendSuccess;
    }

    /**
     * 是否处于连接状态
     */
    public boolean isConnected() {
        // isConnected reads the recorded status while isActive checks the live channel. They can
        // disagree: after an idle event the status is IDLE while the channel stays active.
        return ((status == Status.ESTABLISHED) ? true : false);
    }

    public boolean isActive() {
        return ((channel != null && channel.isActive() && channel.isWritable()) ? true : false);
    }

    /**
     * 是否处于连接中状态
     */
    public boolean isConnecting() {
        return ((status == Status.CONNECTING) ? true : false);
    }

    /**
     * 添加配置项
     */
    public void addOption(ChannelOption<Object> option, Object value) {
        // Applies only to connects made after this call, since the bootstrap sets options on each
        // channel it creates.
        this.bootstrap.option(option, value);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status, boolean notify) {
        YXLog.i(TAG, "this.status " + this.status + " status " + status + " notify " + notify);
        // Setting the current status again does nothing, so listeners see each change once; notify
        // false changes it without dispatching.
        if (this.status != status) {
            YunTaiLog.i(TAG, "Connect status : set status = " + status);
            this.status = status;
            if (notify) {
                StatusEventDispatcher.getInstance().dispatch(this.status);
            }
        }
    }

    /**
     * 添加数据更新监听器
     */
    public void addPacketListener(PacketInListener listener) {
        // Only one listener is held: a new one replaces the old, and null is ignored.
        if ((null != listener) && (this.listener != listener)) {
            this.listener = listener;
        }
    }

    public void removePacketListener(PacketInListener listener) {
        // Clears only when the same instance is passed, so removing a listener that was already
        // replaced has no effect.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * 接口消息处理器
     */
    public class PacketInBoundHandler extends ChannelInboundHandlerAdapter {
        /**
         * Fires once the socket is connected; this is the only place the status becomes
         * ESTABLISHED.
         */
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            YunTaiLog.i(TAG, "Channel connect success");
            YXLog.i(TAG, "channelActive", "channel connect success");
            setStatus(Status.ESTABLISHED, true);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            YunTaiLog.e(TAG, "Channel closed");
            YXLog.i(TAG, "channelInactive", "channel closed");
            // Runs after any close, including those from disconnect, close and exceptionCaught.
            setStatus(Status.CLOSED, true);
            ctx.close();
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            YunTaiLog.i(TAG, "Channel read new message");
            YXLog.i(TAG, "channelRead", "msg " + msg.toString());
            // Anything that is not a Packet is dropped, and packets that arrive while no listener
            // is registered are logged and lost.
            if (msg instanceof Packet) {
                @SuppressWarnings("unchecked")
                Packet<Map<String, ?>> data = (Packet<Map<String, ?>>) msg;
                if (null != listener) {
                    listener.onPacket(data);
                } else {
                    YunTaiLog.w(TAG, "Channel read new message but the listener is null");
                }
            } else {
                YunTaiLog.w(TAG, "Channel read new message but the format not right");
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // The idle handler fires READER_IDLE after 60 seconds with nothing read and
            // WRITER_IDLE after 60 seconds with nothing written. Either one only marks the status
            // IDLE and leaves the channel open.
            if (IdleStateEvent.class.isAssignableFrom(evt.getClass())) {
                IdleStateEvent event = (IdleStateEvent) evt;
                if (IdleState.READER_IDLE == event.state() || IdleState.WRITER_IDLE == event.state()) {
                    YunTaiLog.w(TAG, "Channel change to idel state");
                    YXLog.i(TAG, "userEventTriggered", "channel idel state");
                    setStatus(Status.IDLE, true);
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            YunTaiLog.e(TAG, "Channel happend exception : " + cause);
            YXLog.i(TAG, "exceptionCaught", "channel happend exception " + cause.getMessage());
            // EXCEPTION is dispatched before the close, so listeners see the error first and then
            // CLOSED from channelInactive.
            setStatus(Status.EXCEPTION, true);
            ctx.close();
        }
    }
}

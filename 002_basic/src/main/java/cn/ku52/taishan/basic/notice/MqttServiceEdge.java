/*
 * Connects the service to the edge MQTT broker in both directions, using Spring Integration beans
 * that all share one Paho client factory built from the configured URL, access key and secret.
 * Inbound, an adapter subscribes to a topic derived from the access key at QoS 1 and feeds
 * converted messages into a direct channel. A service activator on that channel passes each
 * payload's text to HandleMessage. Outbound, send() gets the generated gateway from the
 * application context, which puts the payload on the outbound channel with the topic as a header.
 * An asynchronous Paho handler then publishes it.
 */
package cn.ku52.taishan.basic.notice;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.integration.annotation.MessagingGateway;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.channel.DirectChannel;
import org.springframework.integration.core.MessageProducer;
import org.springframework.integration.mqtt.core.DefaultMqttPahoClientFactory;
import org.springframework.integration.mqtt.core.MqttPahoClientFactory;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.integration.mqtt.outbound.MqttPahoMessageHandler;
import org.springframework.integration.mqtt.support.DefaultPahoMessageConverter;
import org.springframework.integration.mqtt.support.MqttHeaders;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.stereotype.Service;

@Service
public class MqttServiceEdge {
    private static final Logger log = LoggerFactory.getLogger(MqttServiceEdge.class);

    @Autowired
    HandleMessage handleMessage;

    @Value("${transfer.access_key}")
    String accessKey;

    @Value("${transfer.access_secret}")
    String secret;

    @Value("${mqtt.edge-url:tcp://mqtt-push.example:9883}")
    String edgeUrl;

    @Autowired
    ApplicationContext context;

    /**
     * 用于接收监听的消息
     *
     * @return
     */
    @Bean
    public MessageChannel mqttInputChannelForEdge() {
        // A DirectChannel runs its subscriber on the sending thread, so handlerForEdge runs on the
        // inbound adapter's delivery thread with no queue in between.
        return new DirectChannel();
    }

    /**
     * 接收通道
     *
     * 定义一个mqtt消息接收的通道适配器  用于订阅mqtt服务器收到的数据
     *
     * @param mqttInputChannel
     * @param mqttClientFactory
     * @return
     */
    @Bean
    public MessageProducer inboundForEdge(@Qualifier("mqttInputChannelForEdge") MessageChannel mqttInputChannel,
                                          @Qualifier("mqttClientFactoryForEdge") MqttPahoClientFactory mqttClientFactory) {
        // With access key "abc" the adapter subscribes to "/edge/node/abc" and connects as client
        // "abc_11".
        String topic = "/edge/node/" + accessKey;
        // This suffix differs from the outbound client's "_22" so the two connections never share
        // a client id; an MQTT broker disconnects an existing session when another client connects
        // with the same id.
        String clientId = accessKey + "_11";

        System.out.println("edge: topic:" + topic);
        System.out.println("edge: clientId:" + clientId);

        MqttPahoMessageDrivenChannelAdapter adapter;
        //订阅topic
        adapter = new MqttPahoMessageDrivenChannelAdapter(clientId, mqttClientFactory, topic);
        // Waits up to 5000 ms for the adapter's broker operations to complete.
        adapter.setCompletionTimeout(5000);
        // The default converter turns the MQTT bytes into a String payload, which handlerForEdge
        // then reads with toString().
        adapter.setConverter(new DefaultPahoMessageConverter());
        // QoS 1 is at-least-once delivery, so HandleMessage can see the same message more than
        // once.
        adapter.setQos(1);
        adapter.setOutputChannel(mqttInputChannel);
        return adapter;
    }

    @Bean
    @ServiceActivator(inputChannel = "mqttInputChannelForEdge") //通过通道名称关联
    public MessageHandler handlerForEdge() {
        return new MessageHandler() {
            @Override
            public void handleMessage(Message<?> message) throws MessagingException {

                System.out.println("edge: =======================");
                String content = message.getPayload().toString();
                System.out.println("edge: 收到数据:" + content);

                //办理业务
                try {
                    // Any exception from the business handler is printed and swallowed, so a
                    // failing message does not propagate back into the inbound adapter.
                    MqttServiceEdge.this.handleMessage.handle(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * 配置client,监听的topic
     *
     * @return
     */
    @Bean
    public MqttPahoClientFactory mqttClientFactoryForEdge() {
        DefaultMqttPahoClientFactory factory = new DefaultMqttPahoClientFactory();
        MqttConnectOptions options = new MqttConnectOptions();
        options.setServerURIs(new String[]{edgeUrl});
        // The broker user name is the literal text "accessKey" followed by the configured key, for
        // example "accessKeyabc".
        options.setUserName("accessKey" + accessKey);
        options.setPassword(secret.toCharArray());
        // A persistent session keeps this client id's subscription and queued QoS 1 messages on
        // the broker across reconnects.
        options.setCleanSession(false);
        factory.setConnectionOptions(options);
        return factory;
    }

    /**
     * 通道处理
     *
     * @return
     */
    @Bean
    @ServiceActivator(inputChannel = "mqttOutboundChannelForEdge")
    public MessageHandler mqttOutboundForEdge(@Qualifier("mqttClientFactoryForEdge") MqttPahoClientFactory mqttClientFactory) {
        String clientId = accessKey + "_22";

        MqttPahoMessageHandler messageHandler = new MqttPahoMessageHandler(clientId, mqttClientFactory);
        // Async publishing returns as soon as the message is handed to the client, without waiting
        // for the broker's acknowledgement.
        messageHandler.setAsync(true);
        return messageHandler;
    }

    /**
     * 自定义发送消息(修改发起topic后使用时的函数)
     *
     * @param topic
     * @param content
     * @param timeout
     * @return
     */
    public boolean send(String topic, String content, long timeout) {
        System.out.println("edge: 正在发topic:" + topic);
        System.out.println("edge: 正在发content:" + content);
        // The gateway is a proxy that Spring generates from MyGatewayForEdge; it is looked up on
        // every call rather than injected.
        MyGatewayForEdge gateway = context.getBean(MyGatewayForEdge.class);
        // The gateway takes the payload first and the topic second.
        gateway.sendToMqtt(content, topic);
        return true;
    }

    /**
     * Each call becomes a message on mqttOutboundChannelForEdge. The topic parameter is carried in
     * the MqttHeaders.TOPIC header, which the outbound handler uses as the publish topic, since no
     * default topic is set.
     */
    @MessagingGateway(defaultRequestChannel = "mqttOutboundChannelForEdge")
    public interface MyGatewayForEdge {

        void sendToMqtt(String payload, @Header(MqttHeaders.TOPIC) String topic);

    }
}

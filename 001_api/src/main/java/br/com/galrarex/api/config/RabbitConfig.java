/*
 * The RabbitMQ beans that the messaging classes inject: the topic exchange "stocka.exchange",
 * the JSON message converter (Boot hands it to the RabbitTemplate too; it trusts the package of
 * EventMessage) and a RabbitAdmin.
 */
package br.com.galrarex.api.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitConfig {

    @Bean
    public TopicExchange stockaExchange() {
        return new TopicExchange("stocka.exchange");
    }

    @Bean
    public Jackson2JsonMessageConverter messageConverter(ObjectMapper objectMapper) {
        return new Jackson2JsonMessageConverter(objectMapper, "br.com.galrarex.api.messaging.dto");
    }

    @Bean
    public RabbitAdmin rabbitAdmin(ConnectionFactory connectionFactory) {
        return new RabbitAdmin(connectionFactory);
    }
}

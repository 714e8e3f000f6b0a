/*
 * Sets up a second JPA stack beside the primary one. It has a data source bound from
 * spring.alterdata-datasource, an entity manager factory for the entity package named below, and a
 * transaction manager, and it points the repositories of the matching repository package at them.
 * Three Hibernate settings are forced in code over whatever the builder carries.
 */
package br.com.galrarex.api.config.database;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(
        basePackages = "br.com.galrarex.api.model.repository.integracoes.alterdata.wshop",
        entityManagerFactoryRef = "alterdataEntityManagerFactory",
        transactionManagerRef = "alterdataTransactionManager"
)
public class AlterdataConfig {

    @Bean
    @ConfigurationProperties(prefix = "spring.alterdata-datasource")
    public DataSource alterdataDataSource() {
        // Properties under the prefix are bound onto the returned pool object, so their names must
        // match its setters.
        return DataSourceBuilder.create().build();
    }

    @Bean(name = "alterdataTransactionManager")
    public PlatformTransactionManager alterdataTransactionManager(
            @Qualifier("alterdataEntityManagerFactory") final LocalContainerEntityManagerFactoryBean alterdataEntityManagerFactory) {
        // Service methods that write here must name alterdataTransactionManager in @Transactional;
        // without a qualifier, Spring picks the @Primary manager of the other stack.
        return new JpaTransactionManager(alterdataEntityManagerFactory.getObject());
    }

    @Bean(name = "alterdataEntityManagerFactory")
    public LocalContainerEntityManagerFactoryBean alterdataEntityManagerFactory(EntityManagerFactoryBuilder builder) {
        // Calling alterdataDataSource() here goes through the configuration proxy and returns the
        // same singleton bean, not a new pool.
        LocalContainerEntityManagerFactoryBean factoryBean = builder
                .dataSource(alterdataDataSource())
                .packages("br.com.galrarex.api.model.entity.integracoes.alterdata.wshop")
                .properties(hibernateProperties())
                .build();

        // Reaplica as propriedades do Hibernate no mapa JPA do FactoryBean
        factoryBean.getJpaPropertyMap().putAll(hibernateProperties());

        return factoryBean;
    }

    private Map<String, Object> hibernateProperties() {
        Map<String, Object> properties = new HashMap<>();
        // "none" leaves the existing schema untouched at startup.
        properties.put("hibernate.hbm2ddl.auto", "none");
        // The dialect is named by a string, so renaming or moving PostgreSQL95Dialect breaks this
        // factory at startup.
        properties.put("hibernate.dialect", "br.com.galrarex.api.config.database.PostgreSQL95Dialect");
        // The standard strategy keeps table and column names exactly as mapped, with no camel-case
        // to snake-case conversion.
        properties.put("hibernate.physical_naming_strategy", "org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl");
        return properties;
    }
}

/*
 * Sets up a separate JPA stack for the data source configured under spring.sqlite-datasource. It
 * has an entity manager factory scanning the sqlite entity package and a transaction manager, and
 * the repositories of the sqlite repository package are wired to both. Unlike the other secondary
 * stack, it forces no Hibernate settings, so dialect and schema handling come from the builder's
 * shared JPA configuration.
 */
package br.com.galrarex.api.config.database;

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
        basePackages = "br.com.galrarex.api.model.repository.sqlite",
        entityManagerFactoryRef = "sqliteEntityManagerFactory",
        transactionManagerRef = "sqliteTransactionManager"
)
public class SqliteConfig {

    @Bean
    @ConfigurationProperties(prefix = "spring.sqlite-datasource")
    public DataSource sqliteDataSource() {
        // Spring Boot binds the prefix onto the built pool itself, so keys follow its setters; for
        // a Hikari pool, that means jdbc-url rather than url.
        return DataSourceBuilder.create().build();
    }

    @Bean(name = "sqliteTransactionManager")
    public PlatformTransactionManager sqliteTransactionManager(
            @Qualifier("sqliteEntityManagerFactory") final LocalContainerEntityManagerFactoryBean sqliteEntityManagerFactory) {
        // getObject() is the factory produced by the bean below; transactions opened here do not
        // cover the other data sources.
        return new JpaTransactionManager(sqliteEntityManagerFactory.getObject());
    }

    @Bean(name = "sqliteEntityManagerFactory")
    public LocalContainerEntityManagerFactoryBean sqliteEntityManagerFactory(EntityManagerFactoryBuilder builder) {
        // Each call to sqliteDataSource() here is routed through the configuration proxy, so the
        // factory shares the single pool bean.
        return builder
                .dataSource(sqliteDataSource())
                .packages("br.com.galrarex.api.model.entity.sqlite")
                .build();
    }
}

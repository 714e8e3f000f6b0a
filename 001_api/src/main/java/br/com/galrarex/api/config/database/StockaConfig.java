/*
 * Builds the primary persistence stack: a Hikari pool from explicit URL, credential and size
 * properties, plus the entity manager factory and transaction manager used by repository.stocka.
 * All three beans are @Primary, so unqualified injections and any @Transactional without a
 * qualifier land here. MigracaoFlyway migrates this same data source.
 */
package br.com.galrarex.api.config.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(
        basePackages = "br.com.galrarex.api.model.repository.stocka",
        entityManagerFactoryRef = "stockaEntityManagerFactory",
        transactionManagerRef = "stockaTransactionManager"
)
public class StockaConfig {

    @Value("${stocka.db.username}")
    private String usuario;

    @Value("${stocka.db.password}")
    private String senha;

    @Value("${spring.stocka-datasource.jdbcUrl}")
    private String jdbcUrl;

    @Value("${stocka.performance.nr-conexoes:10}")
    private Integer maxPoolSize;

    @Primary
    @Bean
    public DataSource stockaDataSource() {
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl(jdbcUrl);
        config.setUsername(usuario);
        config.setPassword(senha);
        config.setDriverClassName("org.postgresql.Driver");
        // The PostgreSQL driver sends this as application_name, which labels this pool's sessions
        // on the server.
        config.addDataSourceProperty("applicationName", "Api stocka");
        
        // Configurações de pool (HikariCP)
        config.setMaximumPoolSize(maxPoolSize);
        // Hikari lowers minimumIdle to the pool maximum when it is larger, so with nr-conexoes set
        // to 5, only 5 idle connections are kept.
        config.setMinimumIdle(10);
        // Idle connections are retired only while more than minimumIdle are open. With the default
        // maximum of 10, both values match, the pool stays at 10, and this timeout has no effect.
        config.setIdleTimeout(60000);          // 1 min
        // A caller waits up to this long for a free connection before getConnection fails with an
        // SQLException.
        config.setConnectionTimeout(30000);     // 30 segundos
        config.setPoolName("StockaHikariPool");

        return new HikariDataSource(config);
    }

    @Primary
    @Bean(name = "stockaTransactionManager")
    public PlatformTransactionManager stockaTransactionManager(@Qualifier("stockaEntityManagerFactory")
                                                               final LocalContainerEntityManagerFactoryBean stockaEntityManagerFactory) {
        return new JpaTransactionManager(stockaEntityManagerFactory.getObject());
    }

    @Primary
    @Bean(name = "stockaEntityManagerFactory")
    public LocalContainerEntityManagerFactoryBean stockaEntityManagerFactory(EntityManagerFactoryBuilder builder) {
        // The auditoria package is scanned too, so the Envers revinfo entity is managed by this
        // factory and stored in this database.
        return builder
                .dataSource(stockaDataSource())
                .packages("br.com.galrarex.api.model.entity.stocka", "br.com.galrarex.api.config.auditoria")
                .build();
    }
}

/*
 * Hibernate PostgreSQL dialect changed only in pagination: limited queries are written as LIMIT ?
 * OFFSET ?. AlterdataConfig selects it by class name.
 */
package br.com.galrarex.api.config.database;

import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.LimitOffsetLimitHandler;

public class PostgreSQL95Dialect extends PostgreSQLDialect {

    @Override
    public LimitHandler getLimitHandler() {
        // Usa paginação no formato LIMIT ? OFFSET ?
        return LimitOffsetLimitHandler.INSTANCE;
    }

}

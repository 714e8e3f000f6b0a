#!/usr/bin/env bash
# Installs (Debian packages) and starts, on this machine, the services that the two programs and
# their tests need, then loads the schemas that are not the programs' own:
#   001_api:   PostgreSQL (databases `stocka`, migrated by the program's Flyway, and `alterdata_shop`,
#              the shop ERP's database from stubs/001_api/wshop.sql; `stocka_test`, `alterdata_test`
#              for the tests), RabbitMQ (and amqp-tools for stubs/001_api/comando-admin.sh), the sqlite3 tool
#   002_basic: MariaDB (database `taishan_basic`, and `taishan_test` for the tests; the program
#              applies its schema.sql at start), mosquitto on 127.0.0.1:9883 (user
#              accessKey<transfer.access_key>)
# Usage (as root): bash stubs/services.sh [001|002|all]   (default all)
set -euo pipefail
cd "$(dirname "$0")/.."
what=${1:-all}

need=()
want() { dpkg -s "$1" >/dev/null 2>&1 || need+=("$1"); }
case $what in 001|all) want postgresql; want rabbitmq-server; want amqp-tools; want sqlite3;; esac
case $what in 002|all) want mariadb-server; want mosquitto; want mosquitto-clients;; esac
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

wait_for() { # command, what
  for _ in $(seq 1 60); do eval "$1" >/dev/null 2>&1 && return 0; sleep 1; done
  echo "$2 did not start" >&2; return 1
}

if [ "$what" != 002 ]; then
  ver=$(ls /etc/postgresql | sort -n | tail -1)
  pg_ctlcluster "$ver" main start 2>/dev/null || true
  wait_for "su postgres -c 'psql -qAtc \"select 1\"'" PostgreSQL
  psql_() { su postgres -c "psql -v ON_ERROR_STOP=1 -qAt $*"; }
  psql_ "-c \"ALTER USER postgres PASSWORD 'postgres'\"" >/dev/null
  # each program instance or test context holds two pools of 10 connections
  if [ "$(psql_ "-c 'SHOW max_connections'")" -lt 300 ]; then
    psql_ "-c 'ALTER SYSTEM SET max_connections = 300'" >/dev/null
    pg_ctlcluster "$ver" main restart
    wait_for "su postgres -c 'psql -qAtc \"select 1\"'" PostgreSQL
  fi
  for db in stocka alterdata_shop stocka_test alterdata_test; do
    [ "$(psql_ "-c \"SELECT 1 FROM pg_database WHERE datname='$db'\"")" = 1 ] || psql_ "-c \"CREATE DATABASE $db\""
  done
  for db in alterdata_shop alterdata_test; do
    if [ -z "$(psql_ "-d $db -c \"SELECT 1 FROM pg_namespace WHERE nspname='wshop'\"")" ]; then
      su postgres -c "psql -v ON_ERROR_STOP=1 -q -d $db" < stubs/001_api/wshop.sql
    fi
  done
  if ! rabbitmqctl -q status >/dev/null 2>&1; then
    (rabbitmq-server -detached 2>/dev/null || service rabbitmq-server start) >/dev/null 2>&1 || true
  fi
  wait_for "rabbitmqctl -q await_startup" RabbitMQ
fi

if [ "$what" != 001 ]; then
  mysqladmin ping >/dev/null 2>&1 || service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  wait_for "mysqladmin ping" MariaDB
  for db in taishan_basic taishan_test; do
    mysql -e "CREATE DATABASE IF NOT EXISTS $db CHARACTER SET utf8mb4;
      CREATE USER IF NOT EXISTS 'taishan'@'localhost' IDENTIFIED BY 'taishan';
      CREATE USER IF NOT EXISTS 'taishan'@'127.0.0.1' IDENTIFIED BY 'taishan';
      GRANT ALL ON $db.* TO 'taishan'@'localhost';
      GRANT ALL ON $db.* TO 'taishan'@'127.0.0.1';"
  done
  if ! mosquitto_pub -h 127.0.0.1 -p 9883 -u accessKeybasic-node -P basic-secret -t /ping -m x >/dev/null 2>&1; then
    run=/var/lib/mosquitto-9883; mkdir -p $run
    mosquitto_passwd -b -c $run/passwd accessKeybasic-node basic-secret
    printf 'listener 9883 127.0.0.1\nallow_anonymous false\npassword_file %s/passwd\npersistence false\n' $run > $run/mosquitto.conf
    chown -R mosquitto $run 2>/dev/null || true
    mosquitto -c $run/mosquitto.conf -d
    wait_for "mosquitto_pub -h 127.0.0.1 -p 9883 -u accessKeybasic-node -P basic-secret -t /ping -m x" mosquitto
  fi
fi
echo "services ($what): up"

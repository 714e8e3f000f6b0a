#!/usr/bin/env bash
# Starts 001_api on this machine: PostgreSQL and RabbitMQ (stubs/services.sh), the licence server and
# ERP stand-ins of stubs/001_api, then the program in run/001_api, where it keeps config.properties
# (written here on the first start with this machine's databases; the program encrypts its
# credentials in place) and the SQLite catalogue.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh 001
mkdir -p run/001_api
if [ ! -f run/001_api/config.properties ]; then
  cat > run/001_api/config.properties <<CONF
stocka.servidor.porta=8080
stocka.db=stocka
stocka.db.host=127.0.0.1
stocka.db.port=5432
stocka.db.username=postgres
stocka.db.password=postgres
stocka.db-sqlite.path=$PWD/run/001_api/stocka-datasource.dat
parceiro.db=alterdata_shop
parceiro.db.host=127.0.0.1
parceiro.db.port=5432
parceiro.db.username=postgres
parceiro.db.password=postgres
stocka.performance.nr-conexoes=10
CONF
fi
sqlite3 run/001_api/stocka-datasource.dat < 001_api/src/main/resources/sqlite/schema.sql
java stubs/001_api/LicenceStub.java > run/001_api/licence-stub.log 2>&1 &
java stubs/001_api/ErpStub.java > run/001_api/erp-stub.log 2>&1 &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
mvn -B -q -pl 001_api -DskipTests package
cd run/001_api && java -jar ../../001_api/target/api-1.0.0.jar

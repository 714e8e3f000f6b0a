#!/usr/bin/env bash
# Starts 002_basic on this machine: MariaDB and mosquitto (stubs/services.sh), the finance and
# schedule stand-ins of stubs/002_basic, then the program on port 8909 (it applies its schema at start).
# Before, it applies that schema itself and, while taishan_basic has no store, loads the stand-in store
# data stubs/002_basic/store-data.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh 002
mysql taishan_basic < 002_basic/src/main/resources/schema.sql
[ "$(mysql -N taishan_basic -e 'SELECT COUNT(*) FROM pre_user')" != 0 ] || mysql taishan_basic < stubs/002_basic/store-data.sql
mkdir -p run/002_basic
java stubs/002_basic/ServiceStub.java finance > run/002_basic/finance-stub.log 2>&1 &
java stubs/002_basic/ServiceStub.java schedule > run/002_basic/schedule-stub.log 2>&1 &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
mvn -B -q -pl 002_basic -DskipTests package
java -jar 002_basic/target/basic-1.0.0.jar

#!/usr/bin/env bash
# Starts 002_basic on this machine: MariaDB and mosquitto (stubs/services.sh), the finance and
# schedule stand-ins of stubs/002_basic, then the program on port 8909 (it applies its schema at start).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh 002
mkdir -p run/002_basic
java stubs/002_basic/ServiceStub.java finance > run/002_basic/finance-stub.log 2>&1 &
java stubs/002_basic/ServiceStub.java schedule > run/002_basic/schedule-stub.log 2>&1 &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
mvn -B -q -pl 002_basic -DskipTests package
java -jar 002_basic/target/basic-1.0.0.jar

#!/usr/bin/env bash
# Runs a command beside a private MariaDB on loopback, then stops the server (also on failure).
#   bash scripts/with-mariadb.sh COMMAND [ARGS...]
# The server gets a temporary data folder and a free port on 127.0.0.1, a scratch database `backend`
# and user `backend`; the command reads the JDBC URL from MARIADB_URL.
set -euo pipefail
command -v mariadbd >/dev/null || PATH="$PATH:/usr/sbin"
command -v mariadbd >/dev/null || { apt-get update -qq && apt-get install -y -qq mariadb-server >/dev/null; }
dir=$(mktemp -d)
port=$(shuf -i 20000-60000 -n 1)
while (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do port=$(shuf -i 20000-60000 -n 1); done
pid=
stop() { [ -n "$pid" ] && kill "$pid" 2>/dev/null && wait "$pid" 2>/dev/null; rm -rf "$dir"; }
trap stop EXIT
mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$dir/data" --auth-root-authentication-method=normal >"$dir/install.log" 2>&1 \
    || { cat "$dir/install.log"; exit 1; }
mariadbd --no-defaults --user="$(id -un)" --datadir="$dir/data" --socket="$dir/sock" --pid-file="$dir/pid" \
    --bind-address=127.0.0.1 --port="$port" --log-error="$dir/error.log" &
pid=$!
for _ in $(seq 60); do mariadb-admin --no-defaults --socket="$dir/sock" -uroot ping >/dev/null 2>&1 && break; sleep 0.5; done
mariadb --no-defaults --socket="$dir/sock" -uroot <<SQL
CREATE DATABASE backend;
CREATE USER 'backend'@'127.0.0.1' IDENTIFIED BY 'backend';
GRANT ALL ON *.* TO 'backend'@'127.0.0.1' WITH GRANT OPTION;
SQL
export MARIADB_URL="jdbc:mariadb://127.0.0.1:$port/backend?useMysqlMetadata=true&user=backend&password=backend"
"$@"

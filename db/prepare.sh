#!/bin/sh
# Installs and starts MariaDB when needed, creates the database and user of
# webapp/WEB-INF/config.properties and loads db/schema.sql into it.
set -e
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" webapp/WEB-INF/config.properties; }
url=$(prop jdbc.url); db=${url##*/}; user=$(prop jdbc.username); password=$(prop jdbc.password)

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
SQL
mariadb "$db" < db/schema.sql

#!/bin/sh
# Sets up the MariaDB databases that the tests and the start need: installs MariaDB where it is
# missing, starts it where it is not running, and for each program key in the settings creates its
# database and user afresh and loads the schema and the stored procedures.
set -e
cd "$(dirname "$0")"
SETTINGS=001_accounting/src/main/resources/accounting.properties
SQL=003_data/src/main/resources/db

if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
fi
if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
	for i in $(seq 1 60); do
		mariadb-admin -uroot ping >/dev/null 2>&1 && break
		sleep 1
	done
fi

setting() {
	grep "^$1=" "$SETTINGS" | head -n 1 | cut -d= -f2-
}

for key in $(grep -o '^[A-Za-z0-9_]*\.JDBC_URL_FOR_ACCOUNT=' "$SETTINGS" | cut -d. -f1); do
	url=$(setting "$key.JDBC_URL_FOR_ACCOUNT")
	db=${url##*/}
	db=${db%%\?*}
	user=$(setting "$key.JDBC_USERNAME_FOR_ACCOUNT")
	password=$(setting "$key.JDBC_PASSWORD_FOR_ACCOUNT")
	echo "setup-db: program key $key, database $db"
	mariadb -uroot <<SQL
DROP DATABASE IF EXISTS \`$db\`;
CREATE DATABASE \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'%' IDENTIFIED BY '$password';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'localhost';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'%';
SQL
	for file in "$SQL"/*.sql; do
		mariadb -uroot "$db" < "$file"
	done
done

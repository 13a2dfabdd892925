CREATE TABLE formulaslist(idf INTEGER PRIMARY KEY AUTOINCREMENT, fname TEXT, active INTEGER);
CREATE TABLE materials(row1 INTEGER PRIMARY KEY AUTOINCREMENT, materialName TEXT, code TEXT);
CREATE TABLE formulaskala(id INTEGER PRIMARY KEY AUTOINCREMENT, idf INTEGER, idkala INTEGER, target REAL, telorance REAL, TimeStop INTEGER, enable INTEGER, repeat INTEGER);
CREATE TABLE oprators(id INTEGER PRIMARY KEY AUTOINCREMENT, opratorname TEXT, Active INTEGER);
CREATE TABLE report(row INTEGER, materialName TEXT, materialcode TEXT, weight REAL, target REAL, operaor TEXT, shiftdate TEXT, time1 TEXT, formulaid INTEGER, shift TEXT);

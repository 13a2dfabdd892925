call "%~dp0setdate.bat"

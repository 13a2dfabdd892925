del /Q "%APPDATA%\Microsoft\Windows\Start Menu\Programs\Startup\AP_startShortcut.lnk"

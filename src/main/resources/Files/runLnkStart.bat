copy /Y "%~dp0AP_startShortcut.lnk" "%APPDATA%\Microsoft\Windows\Start Menu\Programs\Startup\AP_startShortcut.lnk"

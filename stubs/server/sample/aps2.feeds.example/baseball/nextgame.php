{"nextgame": "2026-12-16T19:05:00", "opponent": "Harbor City"}

document.title = document.title + " (loaded)";

package az.nurullaev.kino

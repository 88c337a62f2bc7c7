;; Ring responses for the reitit handlers.
(ns ixravan.features.api-reborn.routes.utils)

(defn ok [body]
  {:status 200 :body body})

(defn created [body]
  {:status 201 :body body})

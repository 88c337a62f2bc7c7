;; Throws the API errors that the routers turn into 400 and 404 JSON responses.
(ns ixravan.features.util.api)

(defn throw-bad-request [message]
  (throw (ex-info message {:status 400})))

(defn throw-not-found [message]
  (throw (ex-info message {:status 404})))

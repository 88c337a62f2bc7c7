;; The started program's handler for tests: the settings' system with the schema created, and
;; requests sent with a bearer token.
(ns ixravan.test-system
  (:require [ixravan.main :as main]
            [ixravan.util.json :as json]))

(def users
  {"guest-token" {:user-id 3 :username "guest" :account-id 2 :scopes #{}}})

(def system
  (delay (doto (main/system (update (main/settings) :users merge users)) main/create-schema!)))

(defn request
  "Sends a request through the program's handler and returns the response with its JSON body parsed."
  [method uri & {:keys [query token body]}]
  (-> ((main/app @system) {:request-method method :uri uri :query-string query
                           :headers (if token {"authorization" (str "Bearer " token)} {})
                           :body (some-> body json/generate-string (.getBytes "UTF-8") java.io.ByteArrayInputStream.)})
      (update :body #(some-> % (json/parse-string true)))))

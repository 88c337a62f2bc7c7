;; Starts the service: reads the settings, builds the system map, creates the schema if absent and
;; serves the compojure-api and reitit route trees under /api on Jetty.
(ns ixravan.main
  (:require [clojure.edn :as edn]
            [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [clojure.string :as str]
            [compojure.core :as compojure]
            [ixravan.features.api.auth :as api-auth]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.api.routes.engineering-outcomes :as engineering-outcomes]
            [ixravan.features.api.routes.safeguards :as safeguards]
            [ixravan.features.api-reborn.routes.account :as account]
            [ixravan.features.api-reborn.routes.analytics-dashboards :as analytics-dashboards]
            [ixravan.features.api-reborn.routes.quality :as quality]
            [ixravan.analysis.run :as run]
            [ixravan.features.components.db :as db]
            [ixravan.util.json :as json]
            [reitit.ring :as reitit]
            [ring.adapter.jetty :as jetty]
            [ring.middleware.params :refer [wrap-params]])
  (:gen-class))

;; Reads settings.edn from the classpath. Set environment variables override it: PORT is parsed as
;; a long (a non-numeric value throws), and the two database URLs are taken as given.
(defn settings []
  (let [settings (edn/read-string (slurp (io/resource "ixravan/settings.edn")))
        env (System/getenv)]
    (cond-> settings
      (get env "PORT") (assoc :port (Long/parseLong (get env "PORT")))
      (get env "IXRAVAN_DB_URL") (assoc :db-url (get env "IXRAVAN_DB_URL"))
      (get env "IXRAVAN_ANALYTICS_DB_URL") (assoc :analytics-db-url (get env "IXRAVAN_ANALYTICS_DB_URL")))))

;; The database entries are functions returning a JDBC spec. ::settings is kept so analyse! and
;; -main can read analyses-dir and port.
(defn system [{:keys [db-url analytics-db-url product users] :as settings}]
  {::db/source (constantly {:connection-uri db-url})
   ::db/analytics-source (constantly {:connection-uri analytics-db-url})
   ::api-core/api-auth {:users users}
   ::api-core/api-env {:product product}
   ::settings settings})

;; Splits the script on ";" plus any following whitespace and runs each non-blank piece in file
;; order. This skips the empty piece after a final semicolon.
(defn create-schema! [system]
  (doseq [statement (str/split (slurp (io/resource "ixravan/schema.sql")) #";\s*")
          :when (not (str/blank? statement))]
    (jdbc/execute! (db/db-spec system) [statement])))

;; Reads the request body once; an empty body adds no :body-params. ExceptionInfo carrying :status,
;; such as throw-not-found or throw-bad-request from either router, becomes a {:message} response,
;; and any other exception is rethrown. Only collection bodies are serialized and given the JSON
;; Content-Type.
(defn- wrap-json [handler]
  (fn [request]
    (let [body (some-> (:body request) slurp not-empty)
          response (try
                     (handler (cond-> request body (assoc :body-params (json/parse-string body true))))
                     (catch clojure.lang.ExceptionInfo e
                       (if-let [status (:status (ex-data e))]
                         {:status status :body {:message (ex-message e)}}
                         (throw e))))]
      (cond-> response
        (coll? (:body response)) (-> (update :body json/generate-string)
                                     (assoc-in [:headers "Content-Type"] "application/json"))))))

;; The reitit router is tried first, then the compojure routes, then a final JSON 404. :system is
;; added to every request before routing, since handlers and middleware read it from there.
;; wrap-params is outermost.
(defn app [system]
  (let [api-routes (compojure/context "/api" []
                     (engineering-outcomes/sub-routes system)
                     (safeguards/sub-routes system))
        router (reitit/router ["/api" account/sub-routes analytics-dashboards/sub-routes quality/sub-routes]
                               {:data {:middleware [api-auth/wrap-authenticated]}})]
    (-> (reitit/ring-handler router (compojure/routes api-routes
                                                      (constantly {:status 404 :body {:message "Not found"}})))
        ;; Runs inside wrap-json, so errors thrown by either router are converted to responses.
        (as-> handler (fn [request] (handler (assoc request :system system))))
        wrap-json
        wrap-params)))

;; The new directory is analyses-dir/project-id/current millis. Earlier analyses with units JSON
;; become the project's observations, oldest first. INSERT IGNORE leaves an existing project row,
;; including its account, untouched. The analyses row is inserted only after the run returns, so
;; latest-analysis then picks this directory.
(defn analyse!
  "Analyses a git repository for the project (created for the account if absent) and records the
  analysis, so that the quality routes serve its results."
  [system project-id repo-dir account-id analysis-params]
  (let [analysis-dir (str (io/file (:analyses-dir (::settings system)) (str project-id) (str (System/currentTimeMillis))))
        project {:id project-id :name (.getName (.getCanonicalFile (io/file repo-dir)))
                 :historic-observations (mapv (fn [{:keys [date analytical_units_json]}]
                                                {:date (str date) :analytical-units (json/parse-string analytical_units_json true)})
                                              (jdbc/query (db/db-spec system)
                                                          ["SELECT DATE(created_at) AS date, analytical_units_json FROM analyses
                                                            WHERE project_id = ? AND analytical_units_json IS NOT NULL
                                                            ORDER BY created_at, id" project-id]))}]
    (jdbc/execute! (db/db-spec system) ["INSERT IGNORE INTO projects (id, account_id, name) VALUES (?, ?, ?)"
                                        project-id account-id (:name project)])
    (let [{:keys [analytical-units]} (run/run-analysis! project analysis-dir repo-dir analysis-params)]
      (jdbc/insert! (db/db-spec system) :analyses {:project_id project-id
                                                   :path (.getCanonicalPath (io/file analysis-dir))
                                                   :analytical_units_json (json/generate-string analytical-units)}))
    analysis-dir))

;; The schema is created on every start. account-id defaults to 1. With :join? true, run-jetty
;; blocks, so shutdown-agents runs only after the server stops or the analysis finishes.
(defn -main
  "Serves the API, or with `analyse <project-id> <git-repo-dir> [account-id [custom-metrics-csv]]`
  analyses a repository; the CSV has an `entity` column of repo-relative paths and one column per metric."
  [& [command project-id repo-dir account-id custom-metrics-file]]
  (let [system (system (settings))]
    (create-schema! system)
    (if (= "analyse" command)
      (println (analyse! system (Long/parseLong project-id) repo-dir (Long/parseLong (or account-id "1"))
                        (cond-> {} custom-metrics-file (assoc :custom-metrics-file custom-metrics-file))))
      (jetty/run-jetty (app system) {:port (:port (::settings system)) :join? true}))
    (shutdown-agents)))

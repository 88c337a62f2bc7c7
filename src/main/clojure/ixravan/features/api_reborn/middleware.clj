;; Ring middleware for the reitit routes: camelCase response bodies, and the project checks of the
;; project-scoped routes (the caller's account owns the project, and the project has an analysis).
(ns ixravan.features.api-reborn.middleware
  (:require [clojure.java.jdbc :as jdbc]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.api.user-privileges :as user-privs]
            [ixravan.features.components.auth :as auth]
            [ixravan.features.components.db :as db]
            [ixravan.features.util.api :refer [throw-not-found]]
            [ixravan.util.json-conversions :refer [->camel]]))

;; Reads the coerced path parameter, so it is an int on the routes that declare `:project-id :int`.
(defn project-id [request]
  (get-in request [:parameters :path :project-id]))

(defn latest-analysis
  "The project's latest analysis row {:id :path}; its path is the analysis directory."
  [system project-id]
  ;; Returns nil when the project has no analysis. id DESC picks the later-inserted row when two
  ;; share a timestamp.
  (first (jdbc/query (db/db-spec system)
                     ["SELECT id, path FROM analyses WHERE project_id = ? ORDER BY created_at DESC, id DESC LIMIT 1"
                      project-id])))

(defn wrap-camel-response [handler]
  (fn [request]
    (let [response (handler request)]
      ;; Only collection bodies are camelCased; string and nil bodies pass through unchanged.
      (cond-> response (coll? (:body response)) (update :body ->camel)))))

;; `privileges` is a set; the caller needs at least one of them. The privilege check runs first, so
;; a caller without privileges gets 403 even for an unknown project. The 403 is returned as a
;; response, while the 404 is thrown as ex-info with :status, which wrap-json in ixravan.main turns
;; into a JSON response.
(defn ->wrap-authorize-project
  "403 without one of the global privileges; 404 unless the project belongs to the caller's account."
  [privileges]
  (fn [handler]
    (fn [{:keys [system] :as request}]
      (let [{:keys [account-id user-privileges]} (auth/user (api-core/api-auth system) request)]
        (cond
          (not (some (partial user-privs/has-global-privilege? user-privileges) privileges))
          {:status 403 :body {:message "Forbidden"}}

          (empty? (jdbc/query (db/db-spec system) ["SELECT id FROM projects WHERE id = ? AND account_id = ?"
                                                   (project-id request) account-id]))
          (throw-not-found "Project not found")

          :else (handler request))))))

;; The handlers behind this middleware call latest-analysis again to find the directory, so this
;; middleware only guards against a missing analysis.
(defn wrap-validate-project-has-analysis [handler]
  (fn [{:keys [system] :as request}]
    (if (latest-analysis system (project-id request))
      (handler request)
      (throw-not-found "Project has no analysis"))))

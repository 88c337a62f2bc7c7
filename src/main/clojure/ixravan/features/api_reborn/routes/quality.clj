;; Serves the quality results of a project's latest analysis: the public JSON files that the
;; analysis step writes into the analysis directory (ixravan.analysis.paths), plus the
;; engineering-outcome estimate for a Code Health change.
(ns ixravan.features.api-reborn.routes.quality
  (:require [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [clojure.string :as str]
            [ixravan.analysis.paths :as paths]
            [ixravan.code-health.engineering-outcomes :as engineering-outcomes]
            [ixravan.features.api.auth :as api-auth]
            [ixravan.features.api-reborn.middleware :as mw]
            [ixravan.features.api-reborn.routes.pagination :as pagination]
            [ixravan.features.api-reborn.routes.sorting :as sorting]
            [ixravan.features.api-reborn.routes.utils :refer [ok]]
            [ixravan.features.api-reborn.schemas.quality :as schema]
            [ixravan.features.api-reborn.schemas.query-params :as query-params]
            [ixravan.features.components.db :as db]
            [ixravan.features.util.api :refer [throw-bad-request throw-not-found]]
            [ixravan.util.json :as json]))

;; Works from the newest analysis row. It relies on wrap-validate-project-has-analysis having
;; already made sure such a row exists.
(defn- latest-analysis-path-fn-from
  [{:keys [system] :as request}]
  (paths/analysis-path-fn-for (:path (mw/latest-analysis system (mw/project-id request)))))

;; `file` is handed to the path function of the latest analysis. The JSON is parsed with keyword
;; keys and wrapped in a 200 response. A missing file throws 404.
(defn api-result-from [file request]
  (let [f (io/file ((latest-analysis-path-fn-from request) file))]
    (if (.exists f) (ok (json/parse-string (slurp f) true)) (throw-not-found (str "No " file " in the latest analysis")))))

;; This parameter is required by both per-file route schemas, but it is only checked here, by
;; unsafe-repo-scoped-file-path?.
(defn- repo-scoped-file-path-from [request]
  (get-in request [:parameters :query :path]))

(defn- invalid-repo-scoped-file-path-message []
  "path must be a relative file path inside the repository, without empty, '.' or '..' segments")

;; The path is split with limit -1, which keeps trailing empty segments. So "a/" → ["a" ""] and
;; "a//b" are rejected, as are "./x", "a/../b", absolute paths, backslashes and NUL characters.
(defn- unsafe-repo-scoped-file-path? [path]
  (or (str/blank? path)
      (str/starts-with? path "/")
      (str/includes? path "\\")
      (str/includes? path "\u0000")
      (boolean (some #{"" "." ".."} (str/split path #"/" -1)))))

;; No packaged per-file review or recommendations file is named in ixravan.analysis.paths; both
;; routes serve the file's entry in the hotspot file inventory, 404 when the file isn't in it.
(defn- hotspot-recommendations-result [request]
  (let [path (repo-scoped-file-path-from request)]
    ;; The path check runs before the inventory is read, so a bad path gets 400 even when the
    ;; inventory file is missing.
    (when (unsafe-repo-scoped-file-path? path)
      (throw-bad-request (invalid-repo-scoped-file-path-message)))
    ;; Scans the inventory in order and responds with the first entry whose :path equals the
    ;; requested path exactly.
    (or (some #(when (= path (:path %)) (ok %))
              (:body (api-result-from paths/public-hotspot-file-inventory-json request)))
        (throw-not-found (str "No hotspot recommendations for " path)))))

;; Same lookup as hotspot-recommendations-result; only the 404 message differs.
(defn- code-health-review-result [request]
  (let [path (repo-scoped-file-path-from request)]
    (when (unsafe-repo-scoped-file-path? path)
      (throw-bad-request (invalid-repo-scoped-file-path-message)))
    (or (some #(when (= path (:path %)) (ok %))
              (:body (api-result-from paths/public-hotspot-file-inventory-json request)))
        (throw-not-found (str "No Code Health review for " path)))))

(defn- commit-activity-statistics-result [request]
  ;; `from` and `to` are plain strings. Both bounds are inclusive, and each is skipped when nil.
  (let [{:keys [from to]} (get-in request [:parameters :query])]
    (update-in (api-result-from paths/public-commit-activity-statistics-json request) [:body :series]
               ;; Compares dates as strings, which matches chronological order only for zero-padded
               ;; yyyy-MM-dd values. A date equal to `from` or `to` is kept.
               (partial filterv #(and (or (nil? from) (not (neg? (compare (:date %) from))))
                                      (or (nil? to) (not (pos? (compare (:date %) to)))))))))

;; Returns nil when no unit of that type and name exists for the project.
(defn- analytical-unit-id [{:keys [db-spec project-id]} unit-type unit-name]
  (:id (first (jdbc/query db-spec ["SELECT id FROM analytical_units WHERE project_id = ? AND unit_type = ? AND name = ?"
                                   project-id unit-type unit-name]))))

(defn- resolved-analytical-units
  "The summary's teams and components as {:path [k index] :id unit-id}."
  [summary lookup-context]
  ;; Walks teams first, then components, indexing each entry. The second team therefore gets the
  ;; path [:teams 1]. Entries with no matching unit get :id nil.
  (for [[k unit-type name-key] [[:teams "team" :teamName] [:components "component" :componentName]]
        [i entity] (map-indexed vector (get summary k))]
    {:path [k i] :id (analytical-unit-id lookup-context unit-type (get entity name-key))}))

(defn- lines-of-code-by-unit-id [db-spec unit-ids]
  ;; The empty case returns early, because an empty `IN ()` is not valid SQL.
  (if (empty? unit-ids)
    {}
    (into {} (map (juxt :id :lines_of_code))
          ;; Emits one placeholder per id; three ids give "IN (?,?,?)".
          (jdbc/query db-spec (into [(str "SELECT id, lines_of_code FROM analytical_units WHERE id IN ("
                                          (str/join "," (repeat (count unit-ids) "?")) ")")]
                                    unit-ids)))))

;; Sets :analyticalUnitId and :linesOfCode on every team and component entry of the summary. For an
;; unmatched entry both are nil, because nil ids are dropped before the query and `(loc nil)` is
;; nil.
(defn- assoc-analytical-unit-data [summary {:keys [db-spec] :as lookup-context}]
  (let [units (resolved-analytical-units summary lookup-context)
        loc (lines-of-code-by-unit-id db-spec (keep :id units))]
    (reduce (fn [s {:keys [path id]}] (update-in s path assoc :analyticalUnitId id :linesOfCode (loc id)))
            summary
            units)))

(defn- code-health-summary-result
  [{:keys [system] :as request}]
  ;; The file body is enriched from the database at request time; the file on disk stays unchanged.
  (update (api-result-from paths/public-code-health-summary-json request) :body
          assoc-analytical-unit-data {:db-spec (db/db-spec system) :project-id (mw/project-id request)}))

(def code-health-summary
  ["/code-health"
   {:get {:summary "Returns the current Code Health state, comparison metrics, projection summaries, and Quality Gate impact."
          :tags ["quality"]
          :handler code-health-summary-result
          :responses {200 {:body [:ref "CodeHealthSummary"]}}}}])

;; partial fixes the file name, so reitit's request becomes the second argument of api-result-from.
(def code-health-benchmarks
  ["/code-health/benchmarks"
   {:get {:summary "Returns backend-managed thresholds and benchmark values used for interpretation and visualization of Code Health metrics."
          :tags ["quality"]
          :handler (partial api-result-from paths/public-code-health-benchmarks-json)
          :responses {200 {:body [:ref "CodeHealthBenchmarks"]}}}}])

;; A nil type gives the project-level trend without its team and component lists. For "team" or
;; "component", the matching unit entry is merged over :projectId and :metrics, so the unit's own
;; :series replaces the root series. An unknown name throws 404; any other type throws 400.
(defn- trend-filtered-by [trend type name]
  (case type
    nil (dissoc trend :teams :components)
    ("team" "component")
    (let [[k name-key] (if (= "team" type) [:teams :teamName] [:components :componentName])]
      (if-let [unit (some #(when (= name (get % name-key)) %) (get trend k))]
        (merge (select-keys trend [:projectId :metrics]) unit)
        (throw-not-found (format "No %s named '%s'" type name))))
    (throw-bad-request "type must be 'team' or 'component'")))

;; Filtering comes first, then sorting, then paging, so each page is a slice of the filtered,
;; sorted series.
(defn- filter-sort-and-paginate-trend [trend-map date-key {:keys [from to] :as qp}]
  (-> trend-map
      (update :series (partial filterv #(and (or (nil? from) (not (neg? (compare (get % date-key) from))))
                                             (or (nil? to) (not (pos? (compare (get % date-key) to)))))))
      (sorting/sort-by-param :series qp)
      (pagination/paginate :series qp)))

(defn- code-health-trend-result [request]
  ;; qp also holds the paging, sorting and date keys that filter-sort-and-paginate-trend reads.
  (let [{:keys [type name] :as qp} (get-in request [:parameters :query])]
    (update (api-result-from paths/public-code-health-trend-json request) :body
            #(filter-sort-and-paginate-trend (trend-filtered-by % type name) :date qp))))

(def code-health-trend
  ["/code-health/trend"
   {:get {:summary "Returns historical Code Health metrics over time."
          :tags ["quality"]
          :parameters {:query schema/trend-query-params}
          :handler code-health-trend-result
          :responses {200 {:body [:ref "CodeHealthTrend"]}}}}])

(defn- engineering-outcomes-result [request]
  (let [{:keys [baseline target initialUnplannedWorkPct]} (get-in request [:parameters :query])]
    ;; Only ExceptionInfo from the estimate becomes a 400 carrying its message; any other exception
    ;; propagates.
    (try
      (ok (engineering-outcomes/estimate {:baseline-code-health baseline
                                          :target-code-health target
                                          :initial-unplanned-work-pct initialUnplannedWorkPct}))
      (catch clojure.lang.ExceptionInfo e
        (throw-bad-request (ex-message e))))))

(def engineering-outcomes-endpoint
  ["/engineering-outcomes"
   {:get {:summary "Returns estimated engineering outcome intervals for a Code Health change."
          :tags ["quality"]
          :parameters {:query schema/engineering-outcomes-query-params}
          :handler engineering-outcomes-result
          :responses {200 {:body [:ref "EngineeringOutcomes"]}}}}])

(def code-health-review-endpoint
  ["/files/code-health-review"
   {:get {:summary "Returns the packaged Code Health review for a repo-scoped file path."
          :tags ["quality"]
          :parameters {:query [:map [:path {:optional false
                                            :description "Repo-scoped relative file path to retrieve the Code Health review for."}
                                     :string]]}
          :handler code-health-review-result
          :responses {200 {:body [:ref "CodeHealthReview"]}}}}])

(defn- file-inventory-result [request]
  ;; The inventory file is a bare sequence, so it is wrapped under :files before pagination.
  (ok (pagination/paginate {:files (:body (api-result-from paths/public-hotspot-file-inventory-json request))}
                           :files
                           (get-in request [:parameters :query]))))

(def file-inventory
  ["/files/inventory"
   {:get {:summary "Returns per-file change frequency, code health, hotspot flag, and uplift target classification."
          :tags ["quality"]
          :parameters {:query query-params/query-page-params}
          :handler file-inventory-result
          :responses {200 {:body [:ref "HotspotFileInventory"]}}}}])

(def commit-activity-statistics
  ["/commit-activity"
   {:get {:summary "Returns commit activity and lines-affected time series, with metric interpretations broken down by team and component."
          :tags ["quality"]
          :parameters {:query query-params/query-time-series-params}
          :handler commit-activity-statistics-result
          :responses {200 {:body [:ref "CommitActivityStatistics"]}}}}])

(def hotspot-recommendations
  ["/hotspots/recommendations"
   {:get {:summary "Returns packaged hotspot recommendations for a repo-scoped file path."
          :tags ["quality"]
          :parameters {:query [:map [:path :string]]}
          :handler hotspot-recommendations-result
          :responses {200 {:body [:ref "HotspotRecommendationsResult"]}}}}])

;; Middleware run in vector order, outermost first. /quality/engineering-outcomes needs only the
;; privilege. The project routes check privilege and ownership before the analysis check, so 403
;; and unknown-project 404 come before "no analysis". The router-wide wrap-authenticated from
;; ixravan.main runs outside all of these.
(def sub-routes
  [["/quality" {:middleware [(api-auth/->wrap-authorize-some #{"api.analysis.results.read"}) mw/wrap-camel-response]}
    engineering-outcomes-endpoint]
   ["/projects/{project-id}" {:middleware [(mw/->wrap-authorize-project #{"api.analysis.results.read"}) mw/wrap-camel-response]
                              :parameters {:path {:project-id :int}}}
    ["/quality"
     ["" {:middleware [mw/wrap-validate-project-has-analysis]}
      code-health-benchmarks
      code-health-summary
      code-health-trend
      code-health-review-endpoint
      file-inventory
      hotspot-recommendations
      commit-activity-statistics]]]])

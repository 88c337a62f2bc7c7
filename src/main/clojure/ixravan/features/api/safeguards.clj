;; Reads Code Health safeguard outcomes from the database: the quality-gate results of PR/delta
;; analyses (safeguard_pr_results) and the MCP and IDE safeguard events (safeguard_events), within
;; an optional date range, both ends included.
(ns ixravan.features.api.safeguards
  (:require [clojure.java.jdbc :as jdbc]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.components.auth :as auth]
            [ixravan.features.components.db :as db]))

;; Each source: the columns an outcome shows besides result and created_at, and the rows of one
;; project or user.
(def ^:private sources
  {:pr ["id, analysis_id, pull_request" "safeguard_pr_results WHERE project_id = ?"]
   :project-mcp ["id, user_id, file_path" "safeguard_events WHERE source = 'mcp' AND project_id = ?"]
   :user-mcp ["id, project_id, file_path" "safeguard_events WHERE source = 'mcp' AND user_id = ?"]})

;; Returns the WHERE tail and its parameters for one source. Each date bound is bound twice, so a
;; nil bound makes `? IS NULL` true and switches that bound off. The end bound is compared as
;; `created_at < end + 1 day`, so every row of the end day itself is kept.
(defn- from [source id start-date end-date]
  [(str (second (sources source)) " AND (? IS NULL OR created_at >= ?)"
        " AND (? IS NULL OR created_at < DATE_ADD(?, INTERVAL 1 DAY))")
   [id start-date start-date end-date end-date]])

(defn insights
  "Counts of the outcomes per result, with each result's percentage of the total."
  [system source id start-date end-date]
  ;; Both queries share the same filter, so the counts and the outcome pages always cover the same
  ;; rows.
  (let [[sql params] (from source id start-date end-date)
        counts (jdbc/query (db/db-spec system)
                           ;; One row per distinct result with its count, ordered by result so the
                           ;; list order is stable.
                           (into [(str "SELECT result, COUNT(*) AS count FROM " sql
                                       " GROUP BY result ORDER BY result")] params))
        total (reduce + (map :count counts))]
    {:total total
     :results (for [{:keys [count] :as row} counts]
                ;; Rounds to one decimal place: a count of 1 out of 3 gives 333.33 per mille, which
                ;; rounds to 333 and becomes 33.3. A total of zero only happens when there are no
                ;; rows, so this body never runs with a zero divisor.
                (assoc row :percentage (/ (Math/round (* 1000.0 (/ count total))) 10.0)))}))

(defn outcomes
  "One page (from 1) of at most limit outcomes, newest first."
  [system source id start-date end-date page limit]
  ;; The column list comes from the first entry of the source, and the filter from the second.
  (let [[sql params] (from source id start-date end-date)]
    {:page page
     :page_size limit
     :outcomes (jdbc/query (db/db-spec system)
                           ;; id DESC breaks ties between equal timestamps, which keeps the paging
                           ;; stable.
                           (into [(str "SELECT " (first (sources source)) ", result, created_at FROM " sql
                                       " ORDER BY created_at DESC, id DESC LIMIT ? OFFSET ?")]
                                 ;; The offset is limit × (page − 1), and pages below 1 count as
                                 ;; page 1. For example, page 3 with limit 20 skips 40 rows.
                                 (conj params limit (* limit (dec (max page 1)))))
                           {:row-fn #(update % :created_at str)})}))

;; Returns a middleware for one fixed project id. A caller with no account id binds NULL, which
;; never matches `account_id = ?`, so that caller also gets 404.
(defn ->wrap-project
  "404 unless the project belongs to the caller's account."
  [project-id]
  (fn [handler]
    (fn [{:keys [system] :as request}]
      (if (seq (jdbc/query (db/db-spec system)
                           ["SELECT id FROM projects WHERE id = ? AND account_id = ?"
                            project-id (:account-id (auth/user (api-core/api-auth system) request))]))
        (handler request)
        {:status 404 :body {:message (str "Project not found: " project-id)}}))))
